/*
 * Lets a user finish signing in to a preset account with an e-mail and password. createIntent
 * packs the e-mail, a has-password flag and an optional message. onCreate reads them to prefill
 * and possibly lock the e-mail, choose the password label, and show or hide the terms row, the
 * forgot-password link and a message with a FREE or NEW badge. refreshForm runs on every password
 * edit and terms toggle, and it keeps Continue enabled only when a password is typed and the terms
 * box is checked. Continue validates the input and calls the account repository's login, and
 * showError maps server messages onto localized text in mTextError.
 */
package co.oblemex.android.screens.account.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseActivity;
import co.oblemex.android.views.StateEditView;
import co.oblemex.support_libs.backend.http.UnsuccessfulRequestException;

import gotit.AccessibilityHelper;
import gotit.ApiResponse;
import gotit.JsonParser;
import gotit.LoginHelper;
import gotit.ResourceUtils;
import gotit.ServiceLocator;
import gotit.StringUtils;
import gotit.RxUtils;
import com.jakewharton.rxbinding2.widget.RxTextView;

public class SelectPresetAccountActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.edit_mail)
    public EditText mEditEmail;
    @BindView(R.id.edit_password)
    public StateEditView mEditPassword;
    @BindView(R.id.label_password)
    public TextView mLabelPassword;
    @BindView(R.id.btn_continue)
    public Button mTextContinue;
    @BindView(R.id.text_forget_password)
    public TextView mTextForgetPassword;
    @BindView(R.id.text_error)
    public TextView mTextError;
    @BindView(R.id.preset_new)
    public TextView mTextNew;
    @BindView(R.id.layout_tos)
    public View mViewTos;
    @BindView(R.id.checkbox_agree_tos)
    public CheckBox mCheckBoxAgreeTos;
    @BindView(R.id.text_agree_tos)
    public TextView mTextAgreeTos;
    @BindView(R.id.message)
    public TextView mTextMessage;
    @BindView(R.id.text_login_another_method)
    public TextView mTextLoginAnotherMethod;
    /**
     * Read from the "has_password" extra in onCreate. When it is true, the terms row is shown, the
     * terms box starts unchecked, and passwords shorter than 8 characters are rejected.
     */
    public boolean hasPassword;

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard(mEditEmail);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The soft keyboard is forced up only when no message extra was passed. With a message,
        // onCreate may have locked the whole form.
        if (StringUtils.isEmpty(getIntent().getExtras().getString("message", ""))) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                    InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * overridePendingTransition(0, 0) right after finish removes the closing animation, so the
     * switch to the login screen appears instant.
     */
    public final void returnToLogin() {
        openScreen(LoginActivity.class);

        finish();
        overridePendingTransition(0, 0);
    }

    @OnClick(R.id.btn_continue)
    public void onContinueClicked() {
        // Unlike the e-mail, the password is not trimmed, so leading or trailing spaces count
        // toward the eight-character rule.
        String email = mEditEmail.getText().toString().trim();
        String password = mEditPassword.getText().toString();

        hideKeyboard(mEditEmail);

        // Empty fields and malformed addresses return silently, with no error text. Continue is
        // normally disabled while the password is empty anyway.
        if (StringUtils.isEmpty(email) || StringUtils.isEmpty(password)) {
            return;
        }

        // Basic e-mail format check
        if (!email.matches(
                "^[_A-Za-z0-9-+]+(?:\\.[a-zA-Z0-9+_-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
            return;
        }

        // The length rule applies only when hasPassword is true. In that case a 7-character
        // password shows this error and marks the field; with hasPassword false, the same password
        // goes on to login.
        if (password.length() < 8 && hasPassword) {
            mTextError.setVisibility(View.VISIBLE);
            mTextError.setText("Oops! Password must be at least 8 characters.");
            mEditPassword.setBackgroundError(true);

            return;
        }

        hideKeyboard(mEditEmail);

        mTextError.setVisibility(View.GONE);
        mTextError.setText("");

        // The progress dialog is hidden only on the error path. On success, LoginHelper.routeLogin
        // takes over with the response.
        showProgress(0, R.string.all_please_wait);

        ServiceLocator.getInstance()
                .getAccountRepository()
                .login(email, password)
                .compose(RxUtils.ioToMain())
                .compose(bindToLifecycle())
                .subscribe(response -> LoginHelper.routeLogin(this, response, 7), e -> {
                    hideProgress();

                    if (e instanceof UnsuccessfulRequestException) {
                        UnsuccessfulRequestException exception =
                                (UnsuccessfulRequestException) e;

                        // A 400 reply's body is parsed as ApiResponse and its message is mapped by
                        // showError. Any other status, or any other exception type, falls through
                        // to the generic unknown-error text.
                        if (exception.statusCode == 400) {
                            ApiResponse apiResponse =
                                    JsonParser.fromJson(exception.errorBody, ApiResponse.class);

                            mEditPassword.setBackgroundError(true);
                            // The label is made visible before showError because showError sends
                            // its accessibility announcement only when mTextError is visible.
                            mTextError.setVisibility(View.VISIBLE);
                            showError(apiResponse.getMessage());

                            return;
                        }
                    }

                    mTextError.setVisibility(View.VISIBLE);
                    mTextError.setText(R.string.error_unknown);
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_preset_account);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        setupToolbar();

        // The badge starts hidden and is shown only when a message extra is present.
        mTextNew.setVisibility(View.GONE);
        mTextLoginAnotherMethod.setText(Html.fromHtml(getString(R.string.preset_login_another_method)));
        mTextForgetPassword.setText(Html.fromHtml(getString(R.string.forget_password)));
        mTextAgreeTos.setText(Html.fromHtml(getString(R.string.preset_argee_tos)));
        // Without extras, the screen keeps its layout defaults and hasPassword stays false.
        if (getIntent().getExtras() != null) {
            String email = getIntent().getExtras().getString("trio_email", "");
            mEditEmail.setText(email);
            // A prefilled e-mail locks the field and gets a gray background. An empty one leaves
            // the field editable.
            mEditEmail.setEnabled(StringUtils.isEmpty(email));
            if (!StringUtils.isEmpty(email)) {
                mEditEmail.setBackgroundResource(R.drawable.shape_bg_gray_solip);
            }

            hasPassword = getIntent().getExtras().getBoolean("has_password");
            mLabelPassword.setText(
                    hasPassword ? R.string.create_new_password_label : R.string.select_magic_password_label);
            mViewTos.setVisibility(hasPassword ? View.VISIBLE : View.GONE);

            mCheckBoxAgreeTos.setChecked(!hasPassword);
            mTextForgetPassword.setVisibility(hasPassword ? View.GONE : View.VISIBLE);

            String message = getIntent().getExtras().getString("message", "");
            if (!StringUtils.isEmpty(message)) {
                mTextMessage.setVisibility(View.VISIBLE);
                mTextMessage.setText(message);

                mTextNew.setVisibility(View.VISIBLE);

                // The message is compared with the localized wrong-signup string. A match shows
                // FREE, hides the other-method link and leaves the form usable. Any other message
                // shows NEW, hides the reset link and the terms row, and locks the inputs through
                // setFormEnabled(false), leaving the other-method link as the active control.
                if (message.equals(getString(R.string.preset_error_wrong_signup_method))) {
                    mTextNew.setText("FREE");
                    mTextLoginAnotherMethod.setVisibility(View.GONE);
                } else {
                    mTextNew.setText("NEW");
                    mTextLoginAnotherMethod.setVisibility(View.VISIBLE);
                    mTextForgetPassword.setVisibility(View.GONE);
                    mViewTos.setVisibility(View.GONE);
                    setFormEnabled(false);
                }
            }
        }

        // RxTextView.textChanges emits the current text on subscribe, so refreshForm runs once
        // here with the empty password and Continue starts disabled.
        RxTextView.textChanges(mEditPassword)
                .map(CharSequence::toString)
                .subscribe(s -> refreshForm(), e -> {});
        // The listener is attached after the setChecked call above, so that initial state does not
        // trigger it. Afterwards, each toggle recolors the terms text and recomputes Continue.
        mCheckBoxAgreeTos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mTextAgreeTos.setTextColor(ResourceUtils.getColor(SelectPresetAccountActivity.this,
                        isChecked ? R.color.cta_banner_bg : R.color.login_gray));
                refreshForm();
            }
        });
    }

    /**
     * Any shown error and the field's error background are cleared first, so editing after a
     * failed attempt resets the error state.
     */
    public final void refreshForm() {
        mEditPassword.setBackgroundError(false);
        mTextError.setText("");
        mTextError.setVisibility(View.GONE);

        // Example with hasPassword false: onCreate checked the box, so typing one character
        // enables Continue. With hasPassword true, the first character brings back the terms row,
        // and Continue waits for the box to be checked.
        if (mEditPassword.getText().toString().length() > 0) {
            if (hasPassword) {
                mViewTos.setVisibility(View.VISIBLE);
            }
            if (mCheckBoxAgreeTos.isChecked()) {
                mTextContinue.setEnabled(true);
            } else {
                mTextContinue.setEnabled(false);
            }

        } else {
            // When hasPassword is set, clearing the password hides the terms row again. Continue
            // is disabled in every case while the password is empty.
            if (hasPassword) {
                if (!mCheckBoxAgreeTos.isChecked()) {
                    mCheckBoxAgreeTos.setChecked(false);
                }
                mViewTos.setVisibility(View.GONE);
            }

            mTextContinue.setEnabled(false);
        }
    }

    /**
     * The extra keys must match those read in onCreate, onResume and onForgetPasswordClicked.
     */
    public static Intent createIntent(Context context, String trioEmail, boolean isHasPassword, String message) {
        Intent intent = new Intent(context, SelectPresetAccountActivity.class);
        intent.putExtra("trio_email", trioEmail);
        intent.putExtra("has_password", isHasPassword);
        intent.putExtra("message", message);
        return intent;
    }

    @OnClick(R.id.text_agree_tos)
    public void onTosClicked() {
        LoginHelper.openTermsPage(this);
    }

    @OnClick(R.id.text_login_another_method)
    public void onLoginClicked() {
        // Success and failure both end in returnToLogin, so nothing from loginPreset's result is
        // shown on this screen.
        ServiceLocator.getInstance()
                .getAccountRepository()
                .loginPreset()
                .compose(bindUntilDestroy())
                .compose(RxUtils.ioToMain())
                .subscribe(response -> returnToLogin(), e -> returnToLogin());
    }

    @OnClick(R.id.text_forget_password)
    public void onForgetPasswordClicked() {
        // The reset request uses the e-mail from the intent extras, not whatever is in the e-mail
        // field.
        String email = getIntent().getExtras().getString("trio_email", "");

        hideKeyboard(mEditEmail);
        showProgress(0, R.string.all_please_wait);
        ServiceLocator.getInstance()
                .getAccountRepository()
                .requestPasswordReset(email)
                .compose(RxUtils.computeToMain())
                .compose(bindUntilDestroy())
                .subscribe(response -> {
                    hideProgress();
                    LoginHelper.showEmailSentDialog(this);
                }, e -> {
                    hideProgress();

                    e.printStackTrace();
                    if (e instanceof UnsuccessfulRequestException) {
                        UnsuccessfulRequestException exception = (UnsuccessfulRequestException) e;
                        // Unlike login, a 400 body is passed raw to showError instead of being
                        // parsed. Only a body that starts with one of the known phrases gets
                        // localized text; any other body is shown as received.
                        if (exception.statusCode == 400) {
                            mTextError.setVisibility(View.VISIBLE);
                            showError(exception.errorBody);
                            return;
                        }
                    }

                    mTextError.setVisibility(View.VISIBLE);
                    mTextError.setText(R.string.error_unknown);
                });
    }

    /**
     * "Invalid email address" and "Invalid preset email address" are matched by prefix, while
     * "Invalid password" must match exactly and also marks the password field. Anything else is
     * shown as received. An empty error returns without touching mTextError.
     */
    public final void showError(String error) {
        if (StringUtils.isEmpty(error)) {
            return;
        }

        if (error.startsWith("Invalid email address")) {
            mTextError.setText(R.string.preset_error_Invalid_message);
        } else if (error.startsWith("Invalid preset email address")) {
            mTextError.setText(R.string.preset_error_Not_whitelisted_message);
        } else if (error.equals("Invalid password")) {
            mEditPassword.setBackgroundError(true);
            mTextError.setText(getString(R.string.preset_error_invalid_password));
        } else if (!StringUtils.isEmpty(error)) {
            mTextError.setText(error);
        }

        // Callers set the label's visibility before calling, because this check depends on it.
        if (mTextError.getVisibility() == View.VISIBLE && AccessibilityHelper.getInstance().isEnabled()) {
            mTextError.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        }
    }

    /** Locks or unlocks the e-mail, password, terms and Continue controls while a request runs. */
    public void setFormEnabled(boolean enabled) {
        // refreshForm also sets Continue's enabled state, so a later refresh can override what
        // this sets for that button.
        mEditEmail.setEnabled(enabled);
        mEditPassword.setEnabled(enabled);
        mCheckBoxAgreeTos.setEnabled(enabled);
        mTextContinue.setEnabled(enabled);
    }
}
