/*
 * Finds the verify-code screen's toolbar, title, resend text, confirm button, error text and code
 * field inside a root view and assigns them to the activity's fields. The resend text and confirm
 * button get debounced click listeners that call the activity's onResendCodeClicked and
 * onConfirmClicked. unbind reverses this by nulling the six fields and detaching both listeners. A
 * binding can be unbound only once, because a second unbind finds the target already cleared and
 * throws.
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
import co.oblemex.android.views.StateEditView;

public class VerifyCodeActivity_ViewBinding implements Unbinder {
  public VerifyCodeActivity target;

  /**
   * The clicked views are kept here so unbind can still detach their listeners after the
   * activity's own fields have been nulled.
   */
  public View viewTextResendCode;

  public View viewBtnConfirm;

  public VerifyCodeActivity_ViewBinding(final VerifyCodeActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The view is looked up once and then cast, so the same instance becomes the field and
    // receives the click listener; the description names both field and method so a missing view
    // can be reported clearly.
    view = Utils.findRequiredView(source, R.id.text_resend_code, "field 'mTextResendCode' and method 'onResendCodeClicked'");
    target.mTextResendCode = Utils.castView(view, R.id.text_resend_code, "field 'mTextResendCode'", TextView.class);
    viewTextResendCode = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a double tap
    // runs onResendCodeClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onResendCodeClicked();
      }
    });
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTextTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mTextConfirm' and method 'onConfirmClicked'");
    target.mTextConfirm = Utils.castView(view, R.id.btn_confirm, "field 'mTextConfirm'", Button.class);
    viewBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClicked();
      }
    });
    target.mTextError = Utils.findRequiredViewAsType(source, R.id.text_error, "field 'mTextError'", TextView.class);
    target.mEditCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'mEditCode'", StateEditView.class);
  }

  @Override
  public void unbind() {
    VerifyCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a repeated unbind hit the check above instead of
    // touching fields that are already null.
    this.target = null;

    target.mToolbar = null;
    target.mTextResendCode = null;
    target.mTextTitle = null;
    target.mTextConfirm = null;
    target.mTextError = null;
    target.mEditCode = null;

    viewTextResendCode.setOnClickListener(null);
    viewTextResendCode = null;
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
  }
}
