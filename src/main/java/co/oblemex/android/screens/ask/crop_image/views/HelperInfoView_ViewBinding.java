/*
 * Assigns the four HelperInfoView view fields by resource id from the source view and clears them
 * again in unbind. Each lookup requires the view to be present with the stated type, and the field
 * label names it in the lookup's error.
 */
package co.oblemex.android.screens.ask.crop_image.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class HelperInfoView_ViewBinding implements Unbinder {

    public HelperInfoView target;

    public HelperInfoView_ViewBinding(HelperInfoView target, View source) {
        this.target = target;

        target.imgHeader = Utils.findRequiredViewAsType(source, R.id.img_header, "field 'imgHeader'", ImageView.class);
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
        target.textDescription = Utils.findRequiredViewAsType(source, R.id.text_description, "field 'textDescription'", TextView.class);
        target.imgCancel = Utils.findRequiredViewAsType(source, R.id.img_cancel, "field 'imgCancel'", ImageView.class);
    }

    @Override
    public void unbind() {
        HelperInfoView target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgHeader = null;
        target.textTitle = null;
        target.textDescription = null;
        target.imgCancel = null;
    }
}
