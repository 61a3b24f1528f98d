/*
 * Fills a LiveFeedChatViewHolder's view fields from its item layout and clears them again on
 * unbind. Every lookup is optional, so an id absent from a given layout leaves its field null
 * instead of throwing. That is why the holder null-checks its views before use.
 */
package co.oblemex.android.screens.chat.livefeed.adapter;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.oblemex.android.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class LiveFeedChatViewHolder_ViewBinding implements Unbinder {
    public LiveFeedChatViewHolder target;

    public LiveFeedChatViewHolder_ViewBinding(LiveFeedChatViewHolder target, View source) {
        this.target = target;

        // An id that exists with a different view type still fails the cast, unlike a missing id,
        // which only yields null.
        target.imageAvatar = Utils.findOptionalViewAsType(source, R.id.image_avatar, "field 'imageAvatar'", RoundedImageView.class);
        target.textContent = Utils.findOptionalViewAsType(source, R.id.text_content, "field 'textContent'", TextView.class);
        target.textTime = Utils.findOptionalViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
        target.latexLayout = Utils.findOptionalViewAsType(source, R.id.layout_latex, "field 'latexLayout'", FrameLayout.class);
        target.latexLabel = Utils.findOptionalViewAsType(source, R.id.label_latex, "field 'latexLabel'", TextView.class);
        target.latexContent = Utils.findOptionalViewAsType(source, R.id.text_latex, "field 'latexContent'", WebView.class);
        target.imageAttachment = Utils.findOptionalViewAsType(source, R.id.image_attachment, "field 'imageAttachment'", ImageView.class);
    }

    @Override
    public void unbind() {
        LiveFeedChatViewHolder target = this.target;
        // Unbinding twice throws, since the first call already nulled target. No listeners are set
        // in this binding, so only the fields need clearing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageAvatar = null;
        target.textContent = null;
        target.textTime = null;
        target.latexLayout = null;
        target.latexLabel = null;
        target.latexContent = null;
        target.imageAttachment = null;
    }
}
