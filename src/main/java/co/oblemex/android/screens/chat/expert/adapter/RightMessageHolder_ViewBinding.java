/*
 * Fills RightMessageHolder's time, content and image fields from a source view and clears them on
 * unbind.
 */
package co.oblemex.android.screens.chat.expert.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.oblemex.android.R;
import co.oblemex.android.views.RoundedVincImageView;

public class RightMessageHolder_ViewBinding implements Unbinder {

    public RightMessageHolder target;

    public RightMessageHolder_ViewBinding(RightMessageHolder target, View source) {
        this.target = target;

        // The lookups are required and type-checked. The layout must provide text_time,
        // text_content and image, the last as a RoundedVincImageView, or construction fails with
        // an exception naming the field.
        target.mTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'mTime'", TextView.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'mContent'", TextView.class);
        target.mAttachment = Utils.findRequiredViewAsType(source, R.id.image, "field 'mAttachment'", RoundedVincImageView.class);
    }

    @Override
    public void unbind() {
        RightMessageHolder target = this.target;
        // Clearing is allowed only once; a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTime = null;
        target.mContent = null;
        target.mAttachment = null;
    }

}
