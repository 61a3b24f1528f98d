package co.oblemex.android.screens.chat.expert;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.oblemex.android.R;

/**
 * Assigns PhotoDialog's toolbar and image fields from the source view, and nulls them in unbind.
 */
public class PhotoDialog_ViewBinding implements Unbinder {

    public PhotoDialog target;

    public PhotoDialog_ViewBinding(PhotoDialog target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // A missing image_touch id or a view of the wrong type throws here, before any image is
        // loaded.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image_touch, "field 'imageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        PhotoDialog target = this.target;
        // A second unbind throws, because target has already been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.imageView = null;
    }
}
