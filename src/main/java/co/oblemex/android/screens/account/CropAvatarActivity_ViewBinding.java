/*
 * Assigns CropAvatarActivity's crop view from the inflated layout and clears that field again in
 * unbind.
 */
package co.oblemex.android.screens.account;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.oblemex.android.R;

import com.theartofdev.edmodo.cropper.CropImageView;

public class CropAvatarActivity_ViewBinding implements Unbinder {
  public CropAvatarActivity target;

  public CropAvatarActivity_ViewBinding(CropAvatarActivity target, View source) {
    this.target = target;

    // Throws if the layout lacks crop_image_view or it is not a CropImageView.
    target.mCropImageView = Utils.findRequiredViewAsType(source, R.id.crop_image_view, "field 'mCropImageView'", CropImageView.class);
  }

  @Override
  public void unbind() {
    CropAvatarActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCropImageView = null;
  }
}
