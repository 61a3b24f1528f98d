/*
 * Connects NoCameraPermissionActivity's annotated fields and click handlers to views found under a
 * source view, and reverses that on unbind. The constructor looks up each required view by id and
 * stores it in the activity's field. For each clickable view it also keeps its own reference, so
 * that unbind can detach the listener. unbind can run only once: it clears the target first, so a
 * second call throws IllegalStateException.
 */
package co.oblemex.android.screens.ask.camera;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;
import co.oblemex.gotitviews.CountableEditText;

public class NoCameraPermissionActivity_ViewBinding implements Unbinder {
  public NoCameraPermissionActivity target;

  public View viewMessageContainer;

  public View viewNext;

  public View viewEnableCamera;

  public NoCameraPermissionActivity_ViewBinding(final NoCameraPermissionActivity target,
      View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mInfoContainer = Utils.findRequiredView(source, R.id.info_container, "field 'mInfoContainer'");
    // message_container is both a field and a click target, so the same view is stored in the
    // activity and in viewMessageContainer.
    view = Utils.findRequiredView(source, R.id.message_container, "field 'mMessageContainer' and method 'onMessageClicked'");
    target.mMessageContainer = view;
    viewMessageContainer = view;
    // The debouncing listener passes each click to the activity's handler through doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessageClicked();
      }
    });
    target.mCountableEditText = Utils.findRequiredViewAsType(source, R.id.countable_text, "field 'mCountableEditText'", CountableEditText.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next, "field 'mNext' and method 'onNextClicked'");
    // castView checks that the found view is a Button before it is assigned to mNext.
    target.mNext = Utils.castView(view, R.id.next, "field 'mNext'", Button.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
    // enable_camera has a click handler but no field, so only this binding keeps a reference to
    // it.
    view = Utils.findRequiredView(source, R.id.enable_camera, "method 'onEnableCameraClicked'");
    viewEnableCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnableCameraClicked();
      }
    });
  }

  @Override
  public void unbind() {
    NoCameraPermissionActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mInfoContainer = null;
    target.mMessageContainer = null;
    target.mCountableEditText = null;
    target.mMessage = null;
    target.mNext = null;

    // Listeners are detached through the binding's own view references, because the activity's
    // fields were cleared above.
    viewMessageContainer.setOnClickListener(null);
    viewMessageContainer = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewEnableCamera.setOnClickListener(null);
    viewEnableCamera = null;
  }
}
