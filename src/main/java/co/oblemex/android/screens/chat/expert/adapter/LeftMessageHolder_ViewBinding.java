/*
 * Fills all ten view fields of LeftMessageHolder from a source view and clears them on unbind.
 * Every lookup is required, so the layout must contain every id, including image_avatar and
 * text_time. A missing id fails construction with an exception naming the field. unbind drops the
 * holder reference first, then nulls every field, and a second call throws.
 */
package co.oblemex.android.screens.chat.expert.adapter;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.oblemex.android.R;
import co.oblemex.gotitviews.RoundedBorderLinearLayout;
import co.oblemex.gotitviews.WrapListView;

public class LeftMessageHolder_ViewBinding implements Unbinder {

    public LeftMessageHolder target;

    public LeftMessageHolder_ViewBinding(LeftMessageHolder target, View source) {
        this.target = target;

        // Each lookup also checks the view's type. For example, a text_latex that is not a WebView
        // fails here, before the holder ever uses it.
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'mAvatar'", ImageView.class);
        target.mTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'mTime'", TextView.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'mContent'", TextView.class);
        target.mAttachment = Utils.findRequiredViewAsType(source, R.id.image_attachment, "field 'mAttachment'", ImageView.class);
        target.mLatexLayout = Utils.findRequiredViewAsType(source, R.id.layout_latex, "field 'mLatexLayout'", FrameLayout.class);
        target.mLatexLabel = Utils.findRequiredViewAsType(source, R.id.label_latex, "field 'mLatexLabel'", TextView.class);
        target.mLatexView = Utils.findRequiredViewAsType(source, R.id.text_latex, "field 'mLatexView'", WebView.class);
        target.mEdited = Utils.findRequiredViewAsType(source, R.id.img_edited, "field 'mEdited'", ImageView.class);
        target.mBorderLinearLayout = Utils.findRequiredViewAsType(source, R.id.layout_list_suggested, "field 'mBorderLinearLayout'", RoundedBorderLinearLayout.class);
        target.mWrapListView = Utils.findRequiredViewAsType(source, R.id.list_suggested, "field 'mWrapListView'", WrapListView.class);
    }

    @Override
    public void unbind() {
        LeftMessageHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields, so a repeated call hits the null check above
        // instead of clearing the fields again.
        this.target = null;

        target.mAvatar = null;
        target.mTime = null;
        target.mContent = null;
        target.mAttachment = null;
        target.mLatexLayout = null;
        target.mLatexLabel = null;
        target.mLatexView = null;
        target.mEdited = null;
        target.mBorderLinearLayout = null;
        target.mWrapListView = null;
    }

}
