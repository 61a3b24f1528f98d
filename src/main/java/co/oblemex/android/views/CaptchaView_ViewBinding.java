/*
 * Connects a CaptchaView to its inflated child views: the constructor looks up every required
 * child by id, assigns it to the matching field and attaches debounced click listeners to the
 * listen and refresh buttons that call the view's handlers. unbind reverses this by nulling the
 * fields and removing both listeners, and it may run only once per binding.
 */
package co.oblemex.android.views;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;

/**
 * View binder/unbinder for the {@link CaptchaView} via ButterKnife.
 */
public class CaptchaView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and used to detect a second call.
   */
  public CaptchaView target;
  /**
   * Kept so that unbind can remove the click listener after the target's fields are cleared.
   */
  public View listenButton;
  public View newButton;

  /**
   * Sets up the required bindings and listeners for current view to its views through ButterKnife.
   *
   * @param target    that is actually provided as a view to be bound.
   * @param source    from the intermediate view that is used as the target.
   */
  public CaptchaView_ViewBinding(CaptchaView target, View source) {
    this.target = target;

    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    target.captchaContainerLayout = Utils.findRequiredViewAsType(source, R.id.image_captcha_container, "field 'captchaContainerLayout'", ConstraintLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_captcha, "field 'imageView'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);

    // The two buttons are looked up as plain views first because each serves both as a field and
    // as a click target; the description names both uses for the lookup's error message.
    View listenButtonView  = Utils.findRequiredView(source, R.id.button_listen_captcha, "field 'buttonListenCaptcha' and method 'onListenCaptchaClicked'");
    target.buttonListenCaptcha = Utils.castView(listenButtonView, R.id.button_listen_captcha, "field 'buttonListenCaptcha'", ImageButton.class);
    this.listenButton = listenButtonView;
    // DebouncingOnClickListener drops clicks that follow too closely after a handled one, so one
    // tap on the listen button starts one playback.
    listenButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onListenCaptchaClicked();
      }
    });

    View newButtonView  = Utils.findRequiredView(source, R.id.button_new_captcha, "field 'buttonNewCaptcha' and method 'onNewCaptchaClicked'");
    target.buttonNewCaptcha = Utils.castView(newButtonView, R.id.button_new_captcha, "field 'buttonNewCaptcha'", ImageButton.class);
    this.newButton = newButtonView;
    // Calls onNewCaptchaClicked, whose refresh is ignored while a request is still loading.
    newButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onNewCaptchaClicked();
      }
    });
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_captcha, "field 'editText'", StateEditView.class);
    target.errorText = Utils.findRequiredViewAsType(source, R.id.error_captcha, "field 'errorText'", TextView.class);
  }

  /**
   * Unbinds the target view that is being set up through its reference.
   */
  @Override
  public void unbind() {
    CaptchaView target = this.target;
    // Throws on a second call because the first call has already nulled the target and both button
    // references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentLayout = null;
    target.captchaContainerLayout = null;
    target.imageView = null;
    target.progressBar = null;
    target.buttonListenCaptcha = null;
    target.buttonNewCaptcha = null;
    target.editText = null;
    target.errorText = null;

    // Removes the listeners so that a later button click no longer reaches the unbound view.
    listenButton.setOnClickListener(null);
    listenButton = null;
    newButton.setOnClickListener(null);
    newButton = null;
  }
}
