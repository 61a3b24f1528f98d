/*
 * Fills an ExpertChatViewHolder's view fields from a source view and clears them again later. The
 * constructor looks up each field by id with an optional lookup, so a layout without, say,
 * text_latex leaves latexContent null instead of failing. unbind drops its reference to the
 * holder, nulls every field and may run only once.
 */
package co.oblemex.android.screens.chat.expert.adapter;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.oblemex.android.R;
import co.oblemex.gotitviews.RoundedBorderLinearLayout;

public class ExpertChatViewHolder_ViewBinding implements Unbinder {

    public ExpertChatViewHolder target;

    public ExpertChatViewHolder_ViewBinding(ExpertChatViewHolder target, View source) {
        this.target = target;

        // All six lookups are optional, so code that uses these fields has to cope with any of
        // them being null.
        target.textContent = Utils.findOptionalViewAsType(source, R.id.text_content, "field 'textContent'", TextView.class);
        target.textTime = Utils.findOptionalViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
        target.latexContent = Utils.findOptionalViewAsType(source, R.id.text_latex, "field 'latexContent'", WebView.class);
        target.imageAttachment = Utils.findOptionalViewAsType(source, R.id.image_attachment, "field 'imageAttachment'", ImageView.class);
        target.layoutListSuggested = Utils.findOptionalViewAsType(source, R.id.layout_list_suggested, "field 'layoutListSuggested'", RoundedBorderLinearLayout.class);
        target.listSuggested = Utils.findOptionalViewAsType(source, R.id.list_suggested, "field 'listSuggested'", ListView.class);
    }

    @Override
    public void unbind() {
        ExpertChatViewHolder target = this.target;
        // A second unbind finds target already null and throws, so clearing happens exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textContent = null;
        target.textTime = null;
        target.latexContent = null;
        target.imageAttachment = null;
        target.layoutListSuggested = null;
        target.listSuggested = null;
    }

}
