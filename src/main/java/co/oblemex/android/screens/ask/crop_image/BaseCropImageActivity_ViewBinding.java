/*
 * Binds BaseCropImageActivity's four view fields to their layout ids and wires the ftue, revert,
 * rotate and next views to the activity's click handlers through debouncing listeners. Every
 * lookup is a required one, so the constructor throws if any id is missing from the layout. unbind
 * clears the fields and the click listeners and can succeed only once. The view references kept
 * here exist so that unbind can detach the listeners.
 */
package co.oblemex.android.screens.ask.crop_image;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;

import com.theartofdev.edmodo.cropper.CropImageView;

public class BaseCropImageActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value marks the bindings as already cleared.
   */
  public BaseCropImageActivity target;

  public View ftueView;

  public View revertView;

  public View rotateView;

  public View nextView;

  public BaseCropImageActivity_ViewBinding(BaseCropImageActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCropImageView = Utils.findRequiredViewAsType(source, R.id.crop_image_view, "field 'mCropImageView'", CropImageView.class);
    // The ftue view is both a field and a click target, so its description names both uses for the
    // error raised when it is missing.
    View view;
    view = Utils.findRequiredView(source, R.id.ftue, "field 'mFtue' and method 'onFtueClicked'");
    target.mFtue = view;
    ftueView = view;
    // ButterKnife's debouncing listener drops a tap that arrives while a previous one is still
    // being handled, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFtueClicked();
      }
    });
    target.mLayoutCropImage = Utils.findRequiredView(source, R.id.touch_view, "field 'mLayoutCropImage'");
    view = Utils.findRequiredView(source, R.id.revert, "method 'onRevertClicked'");
    revertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRevertClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rotate, "method 'onRotateClicked'");
    rotateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRotateClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "method 'onNextClicked'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BaseCropImageActivity target = this.target;
    // A second unbind throws here before touching anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mCropImageView = null;
    target.mFtue = null;
    target.mLayoutCropImage = null;

    // Detaching the listeners lets the views stop holding the activity through the handler
    // callbacks.
    ftueView.setOnClickListener(null);
    ftueView = null;
    revertView.setOnClickListener(null);
    revertView = null;
    rotateView.setOnClickListener(null);
    rotateView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
