/*
 * Binds FirstCropImageActivity's extra fields on top of the base binding, which the super
 * constructor performs first. mBottomToolViews is built in the same order that showBottomTool
 * indexes. unbind clears this class's fields and then hands over to the base unbind.
 */
package co.oblemex.android.screens.ask.crop_image;

import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.Utils;

import co.oblemex.android.R;
import co.oblemex.android.screens.ask.crop_image.views.HelperInfoView;
import co.oblemex.android.screens.ask.crop_image.views.SelectOptionView;

import com.airbnb.lottie.LottieAnimationView;

public class FirstCropImageActivity_ViewBinding extends BaseCropImageActivity_ViewBinding {
  /**
   * This is kept apart from the base class's target field. Each class's unbind clears its own
   * field, so the base check still passes on the first call.
   */
  public FirstCropImageActivity target;

  public FirstCropImageActivity_ViewBinding(FirstCropImageActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mIconAnimationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'mIconAnimationView'", LottieAnimationView.class);
    target.mScanAnimationView = Utils.findRequiredViewAsType(source, R.id.animation_view_scan, "field 'mScanAnimationView'", LottieAnimationView.class);
    target.mModal = Utils.findRequiredView(source, R.id.modal, "field 'mModal'");
    target.mBottomToolContainer = Utils.findRequiredViewAsType(source, R.id.bottom_tools_container, "field 'mBottomToolContainer'", ViewGroup.class);
    target.mSelectOptionView = Utils.findRequiredViewAsType(source, R.id.select_option, "field 'mSelectOptionView'", SelectOptionView.class);
    target.mHelperInfoView = Utils.findRequiredViewAsType(source, R.id.helper_info, "field 'mHelperInfoView'", HelperInfoView.class);
    // The order must match @BindViews, giving 0 = next_container, 1 = analyzing_container, 2 =
    // select_option and 3 = helper_info. select_option and helper_info are also bound as typed
    // fields, so the list and those fields point to the same views. findRequiredView throws rather
    // than giving null, so the filtered list always has four entries.
    target.mBottomToolViews = Utils.listFilteringNull(Utils.findRequiredView(source, R.id.next_container, "field 'mBottomToolViews'"), Utils.findRequiredView(source, R.id.analyzing_container, "field 'mBottomToolViews'"), Utils.findRequiredView(source, R.id.select_option, "field 'mBottomToolViews'"), Utils.findRequiredView(source, R.id.helper_info, "field 'mBottomToolViews'"));
  }

  @Override
  public void unbind() {
    FirstCropImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws here, before the base unbind runs.
    this.target = null;

    target.mIconAnimationView = null;
    target.mScanAnimationView = null;
    target.mModal = null;
    target.mBottomToolContainer = null;
    target.mSelectOptionView = null;
    target.mHelperInfoView = null;
    target.mBottomToolViews = null;

    // The base class clears its own fields and click listeners last.
    super.unbind();
  }
}
