/*
 * Connects VerifyPresetEmailActivity's annotated fields and click handlers to the views of its
 * layout. The constructor looks up each view by id and casts it, so a missing view or a view of
 * the wrong type fails right there, and it attaches debouncing click listeners that forward to
 * onContinueClicked, onContactSupportClicked and onTosClicked. The clickable views are also kept
 * in fields so that unbind can detach their listeners and clear every bound field on the activity.
 */
package co.oblemex.android.screens.account.login;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;
import co.oblemex.android.views.CaptchaView;
import co.oblemex.android.views.StateEditView;

public class VerifyPresetEmailActivity_ViewBinding implements Unbinder {
  public VerifyPresetEmailActivity target;

  /**
   * Kept only so unbind can remove the click listener from the continue button.
   */
  public View viewContinue;

  public View viewSupport;

  public View viewTos;

  public VerifyPresetEmailActivity_ViewBinding(final VerifyPresetEmailActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mEditEmail = Utils.findRequiredViewAsType(source, R.id.edit_mail, "field 'mEditEmail'", StateEditView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTextTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'mTextContinue' and method 'onContinueClicked'");
    target.mTextContinue = Utils.castView(view, R.id.btn_continue, "field 'mTextContinue'", Button.class);
    viewContinue = view;
    // The debouncing listener drops taps that come too soon after an earlier one, which helps keep
    // a double tap from submitting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClicked();
      }
    });
    target.mTextError = Utils.findRequiredViewAsType(source, R.id.text_error, "field 'mTextError'", TextView.class);
    target.mCaptchaView = Utils.findRequiredViewAsType(source, R.id.captcha_view, "field 'mCaptchaView'", CaptchaView.class);
    view = Utils.findRequiredView(source, R.id.text_support, "field 'mTextSupport' and method 'onContactSupportClicked'");
    target.mTextSupport = Utils.castView(view, R.id.text_support, "field 'mTextSupport'", TextView.class);
    viewSupport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactSupportClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tos, "field 'mTextTos' and method 'onTosClicked'");
    target.mTextTos = Utils.castView(view, R.id.tos, "field 'mTextTos'", TextView.class);
    viewTos = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTosClicked();
      }
    });
  }

  @Override
  public void unbind() {
    VerifyPresetEmailActivity target = this.target;
    // Calling unbind a second time throws, because target has already been nulled by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mEditEmail = null;
    target.mTextTitle = null;
    target.mTextContinue = null;
    target.mTextError = null;
    target.mCaptchaView = null;
    target.mTextSupport = null;
    target.mTextTos = null;

    // Detaching the listeners stops the views from calling into the activity after this point.
    viewContinue.setOnClickListener(null);
    viewContinue = null;
    viewSupport.setOnClickListener(null);
    viewSupport = null;
    viewTos.setOnClickListener(null);
    viewTos = null;
  }
}
