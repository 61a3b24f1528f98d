/*
 * Connects an AnimationIntroActivity to its views. The close image becomes both the mImageClose
 * field and the trigger for onCloseClicked, and the Lottie view fills mAnimationView. unbind()
 * clears the fields and the listener and may run only once.
 */
package co.oblemex.android.screens.nuf;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;

import com.airbnb.lottie.LottieAnimationView;

public class AnimationIntroActivity_ViewBinding implements Unbinder {
  public AnimationIntroActivity target;

  public View imgCloseView;

  @UiThread
  public AnimationIntroActivity_ViewBinding(final AnimationIntroActivity target, View source) {
    this.target = target;

    View view;
    // One required lookup serves both the field and the click handler; castView then checks that
    // the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.img_close, "field 'mImageClose' and method 'onCloseClicked'");
    target.mImageClose = Utils.castView(view, R.id.img_close, "field 'mImageClose'", ImageView.class);
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseClicked();
      }
    });
    // This lookup is required as well, so a layout lacking animation_view fails here rather than
    // later in playIntroAnimation().
    target.mAnimationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'mAnimationView'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnimationIntroActivity target = this.target;
    // Calling unbind() twice throws because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageClose = null;
    target.mAnimationView = null;

    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
