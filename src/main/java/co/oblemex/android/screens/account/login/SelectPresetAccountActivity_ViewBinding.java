/*
 * Connects SelectPresetAccountActivity to its layout. The constructor looks up thirteen views by
 * id inside the given root and stores them in the activity's fields. It wires four of them, the
 * Continue button, the forgot-password link, the terms text and the other-method link, to the
 * activity's click handlers. unbind clears the fields and detaches those listeners, and it can
 * succeed only once per binding object.
 */
package co.oblemex.android.screens.account.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;
import co.oblemex.android.views.StateEditView;

public class SelectPresetAccountActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the activity's fields. unbind nulls it, which also marks the binding
   * as cleared.
   */
  public SelectPresetAccountActivity target;

  /**
   * The four clickable views are kept so unbind can remove their listeners after the activity
   * fields are nulled.
   */
  public View continueView;
  public View forgetPasswordView;
  public View tosView;
  public View loginAnotherMethodView;

  public SelectPresetAccountActivity_ViewBinding(final SelectPresetAccountActivity target,
      View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mEditEmail = Utils.findRequiredViewAsType(source, R.id.edit_mail, "field 'mEditEmail'", EditText.class);
    // findRequiredViewAsType throws if the id is missing or the view is not a StateEditView, so a
    // layout mismatch fails at bind time.
    target.mEditPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'mEditPassword'", StateEditView.class);
    target.mLabelPassword = Utils.findRequiredViewAsType(source, R.id.label_password, "field 'mLabelPassword'", TextView.class);
    // This view is looked up once and used both for the field and for the click listener. The
    // description string only appears in the error thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'mTextContinue' and method 'onContinueClicked'");
    target.mTextContinue = Utils.castView(view, R.id.btn_continue, "field 'mTextContinue'", Button.class);
    continueView = view;
    // A second tap that arrives before the main thread re-enables the listener is ignored, so a
    // fast double tap calls onContinueClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContinueClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_forget_password, "field 'mTextForgetPassword' and method 'onForgetPasswordClicked'");
    target.mTextForgetPassword = Utils.castView(view, R.id.text_forget_password, "field 'mTextForgetPassword'", TextView.class);
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onForgetPasswordClicked();
      }
    });
    target.mTextError = Utils.findRequiredViewAsType(source, R.id.text_error, "field 'mTextError'", TextView.class);
    target.mTextNew = Utils.findRequiredViewAsType(source, R.id.preset_new, "field 'mTextNew'", TextView.class);
    // The terms row is bound as a plain View because the activity only changes its visibility.
    target.mViewTos = Utils.findRequiredView(source, R.id.layout_tos, "field 'mViewTos'");
    target.mCheckBoxAgreeTos = Utils.findRequiredViewAsType(source, R.id.checkbox_agree_tos, "field 'mCheckBoxAgreeTos'", CheckBox.class);
    // Tapping the terms text opens the terms page, while the separate checkbox above records
    // agreement.
    view = Utils.findRequiredView(source, R.id.text_agree_tos, "field 'mTextAgreeTos' and method 'onTosClicked'");
    target.mTextAgreeTos = Utils.castView(view, R.id.text_agree_tos, "field 'mTextAgreeTos'", TextView.class);
    tosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTosClicked();
      }
    });
    target.mTextMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mTextMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_login_another_method, "field 'mTextLoginAnotherMethod' and method 'onLoginClicked'");
    target.mTextLoginAnotherMethod = Utils.castView(view, R.id.text_login_another_method, "field 'mTextLoginAnotherMethod'", TextView.class);
    loginAnotherMethodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SelectPresetAccountActivity target = this.target;
    // A second unbind call fails here, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field means any later use of these views in the activity fails with a
    // NullPointerException instead of touching a detached layout.
    target.mToolbar = null;
    target.mEditEmail = null;
    target.mEditPassword = null;
    target.mLabelPassword = null;
    target.mTextContinue = null;
    target.mTextForgetPassword = null;
    target.mTextError = null;
    target.mTextNew = null;
    target.mViewTos = null;
    target.mCheckBoxAgreeTos = null;
    target.mTextAgreeTos = null;
    target.mTextMessage = null;
    target.mTextLoginAnotherMethod = null;

    // Removing the listeners drops their references to the activity, so the views no longer keep
    // it reachable.
    continueView.setOnClickListener(null);
    continueView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
    tosView.setOnClickListener(null);
    tosView = null;
    loginAnotherMethodView.setOnClickListener(null);
    loginAnotherMethodView = null;
  }
}
