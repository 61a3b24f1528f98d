/*
 * Finds the phone screen's toolbar, terms text, title, continue button, spinner container, country
 * spinner, phone field, error text and captcha view inside a root view and assigns all nine to the
 * activity's fields. The terms text and continue button get debounced click listeners that forward
 * to onTosClicked and onContinueClicked. unbind nulls those nine fields and detaches both
 * listeners, and it may run only once per binding because a second call throws
 * IllegalStateException.
 */
package co.oblemex.android.screens.account.login;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;
import co.oblemex.android.views.CaptchaView;
import co.oblemex.android.views.StateEditView;

public class VerifyPhoneActivity_ViewBinding implements Unbinder {
  public VerifyPhoneActivity target;

  /**
   * The clicked views are stored separately so their listeners can be removed in unbind after the
   * activity's fields are gone.
   */
  public View viewTos;

  public View viewBtnContinue;

  public VerifyPhoneActivity_ViewBinding(final VerifyPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The description names both the field and the click method that depend on this view, so a
    // missing id is reported with both uses.
    view = Utils.findRequiredView(source, R.id.tos, "field 'mTextTos' and method 'onTosClicked'");
    target.mTextTos = Utils.castView(view, R.id.tos, "field 'mTextTos'", TextView.class);
    viewTos = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTosClicked();
      }
    });
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTextTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'mTextContinue' and method 'onContinueClicked'");
    target.mTextContinue = Utils.castView(view, R.id.btn_continue, "field 'mTextContinue'", Button.class);
    viewBtnContinue = view;
    // Debouncing drops repeat taps that arrive in quick succession, which keeps a double tap from
    // starting onContinueClicked twice before the button is disabled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContinueClicked();
      }
    });
    // The remaining views take no clicks, so each is found and cast in one step; each lookup fails
    // if its id is absent from the layout.
    target.mSpinnerContainer = Utils.findRequiredViewAsType(source, R.id.spinner_container, "field 'mSpinnerContainer'", LinearLayout.class);
    target.mSpinnerCountryCode = Utils.findRequiredViewAsType(source, R.id.country_code_spinner, "field 'mSpinnerCountryCode'", Spinner.class);
    target.mEditPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'mEditPhone'", StateEditView.class);
    target.mTextError = Utils.findRequiredViewAsType(source, R.id.text_error, "field 'mTextError'", TextView.class);
    target.mCaptchaView = Utils.findRequiredViewAsType(source, R.id.captcha_view, "field 'mCaptchaView'", CaptchaView.class);
  }

  @Override
  public void unbind() {
    VerifyPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes any later unbind fail at the check above.
    this.target = null;

    target.mToolbar = null;
    target.mTextTos = null;
    target.mTextTitle = null;
    target.mTextContinue = null;
    target.mSpinnerContainer = null;
    target.mSpinnerCountryCode = null;
    target.mEditPhone = null;
    target.mTextError = null;
    target.mCaptchaView = null;

    viewTos.setOnClickListener(null);
    viewTos = null;
    viewBtnContinue.setOnClickListener(null);
    viewBtnContinue = null;
  }
}
