/*
 * Connects AskCameraActivity to its layout. The constructor looks up each required view by id,
 * stores it in the activity's fields and attaches debouncing click listeners that call the
 * activity's handlers. unbind reverses this by clearing the activity's view fields and removing
 * the listeners, and it can succeed only once.
 */
package co.oblemex.android.screens.ask.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;
import co.oblemex.android.screens.ask.camera.views.PESListView;
import co.oblemex.gotitviews.camera.CameraView;

public class AskCameraActivity_ViewBinding implements Unbinder {
  public AskCameraActivity target;

  /**
   * The clickable views are kept here so that unbind can still remove their listeners after the
   * activity's fields are cleared.
   */
  public View selectImageView;

  public View flashView;

  public View ftuView;

  public View captureView;

  public AskCameraActivity_ViewBinding(final AskCameraActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the id is missing from the layout, so
    // a layout change that drops a view fails at bind time.
    view = Utils.findRequiredView(source, R.id.select_image, "field 'mSelectImage' and method 'onSelectImageClicked'");
    target.mSelectImage = Utils.castView(view, R.id.select_image, "field 'mSelectImage'", ImageView.class);
    selectImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectImageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.flash, "field 'mFlash' and method 'onFlashClicked'");
    target.mFlash = Utils.castView(view, R.id.flash, "field 'mFlash'", ImageView.class);
    flashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFlashClicked();
      }
    });
    target.mCameraView = Utils.findRequiredViewAsType(source, R.id.camera_view, "field 'mCameraView'", CameraView.class);
    target.mCameraFocusView = Utils.findRequiredView(source, R.id.camera_focus_id, "field 'mCameraFocusView'");
    view = Utils.findRequiredView(source, R.id.layout_desc, "field 'mFtuView' and method 'onFtuViewClicked'");
    target.mFtuView = view;
    ftuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFtuViewClicked();
      }
    });
    target.mFtueTextView = Utils.findRequiredViewAsType(source, R.id.text_ftue, "field 'mFtueTextView'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mPESListContainer = Utils.findRequiredViewAsType(source, R.id.layout_pes_list, "field 'mPESListContainer'", PESListView.class);
    // The capture button has no field in the activity; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.capture, "method 'onCaptureClicked'");
    captureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCaptureClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AskCameraActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectImage = null;
    target.mFlash = null;
    target.mCameraView = null;
    target.mCameraFocusView = null;
    target.mFtuView = null;
    target.mFtueTextView = null;
    target.mToolbar = null;
    target.mPESListContainer = null;

    selectImageView.setOnClickListener(null);
    selectImageView = null;
    flashView.setOnClickListener(null);
    flashView = null;
    ftuView.setOnClickListener(null);
    ftuView = null;
    captureView.setOnClickListener(null);
    captureView = null;
  }
}
