/*
 * Fills HeaderMessageHolder's text and image fields from a source view and clears them again on
 * unbind.
 */
package co.oblemex.android.screens.chat.expert.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class HeaderMessageHolder_ViewBinding implements Unbinder {

    public HeaderMessageHolder target;

    public HeaderMessageHolder_ViewBinding(HeaderMessageHolder target, View source) {
        this.target = target;

        // Both lookups are required, so a layout without text_content or image_attachment fails
        // here with an exception naming the field. After construction both fields are non-null.
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'mTextView'", TextView.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_attachment, "field 'mImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        HeaderMessageHolder target = this.target;
        // A second unbind throws, because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextView = null;
        target.mImageView = null;
    }

}
