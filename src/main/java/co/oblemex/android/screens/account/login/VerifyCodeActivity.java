/*
 * Collects a verification code for a phone or e-mail sign-in and submits it. createIntent stores
 * the phone and e-mail. onCreate reads them, sets verifyType to 1 when the e-mail is empty and 2
 * otherwise, and watches the code field so Confirm is enabled only while text is present and the
 * keyboard's done or go action submits. onConfirmClicked calls the account repository's verifyCode
 * and passes success to LoginHelper.routeLogin with verifyType. Failures go to ErrorHandler first,
 * then to LoginHelper.handleVerifyCodeFailure, or to showError. showKeyboardOnResume decides the
 * keyboard state when the screen comes back.
 */
package co.oblemex.android.screens.account.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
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
import gotit.ErrorHandler;
import gotit.LoginHelper;
import gotit.ServiceLocator;
import gotit.StringUtils;
import gotit.RxUtils;
import com.jakewharton.rxbinding2.widget.RxTextView;

public class VerifyCodeActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.title)
    public TextView mTextTitle;
    @BindView(R.id.edit_code)
    public StateEditView mEditCode;
    @BindView(R.id.btn_confirm)
    public Button mTextConfirm;
    @BindView(R.id.text_resend_code)
    public TextView mTextResendCode;
    @BindView(R.id.text_error)
    public TextView mTextError;

    public String phone;
    public String email;
    /**
     * Set only in onCreate and passed to both routeLogin and handleVerifyCodeFailure, so success
     * and failure handling receive the same value.
     */
    public int verifyType;
    /**
     * True after onCreate and false once a code is submitted, so returning to this screen after a
     * submit keeps the keyboard hidden.
     */
    public boolean showKeyboardOnResume;

    public static Intent createIntent(Context context, String phone, String email) {
        Intent intent = new Intent(context, VerifyCodeActivity.class);
        intent.putExtra("gotit_phone", phone);
        intent.putExtra("gotit_email", email);
        return intent;
    }

    /**
     * Confirm is re-enabled here because onConfirmClicked disables it while a request runs.
     */
    public void showError(String error) {
        mEditCode.setBackgroundError(true);
        mTextError.setVisibility(View.VISIBLE);
        mTextError.setText(error);

        mTextConfirm.setEnabled(true);

        if (AccessibilityHelper.getInstance().isEnabled()) {
            mTextError.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        }
    }

    public final void updateConfirmState() {
        mEditCode.setBackgroundError(false);
        mTextError.setVisibility(View.GONE);

        // The check counts untrimmed text. Typing two spaces enables Confirm, but onConfirmClicked
        // trims them to an empty string and returns without a request.
        if (mEditCode.getText().length() > 0) {
            mTextConfirm.setEnabled(true);
        } else {
            mTextConfirm.setEnabled(false);
        }
    }

    @OnClick(R.id.btn_confirm)
    public void onConfirmClicked() {
        final String code = mEditCode.getText().toString().trim();
        if (StringUtils.isEmpty(code)) {
            return;
        }

        hideKeyboard(mEditCode);

        showKeyboardOnResume = false;

        mTextError.setVisibility(View.GONE);
        mTextError.setText("");

        showProgress(0, R.string.all_please_wait);
        // Confirm is disabled during the request to block a second submit.
        mTextConfirm.setEnabled(false);
        ServiceLocator.getInstance()
                .getAccountRepository()
                .verifyCode(code, phone, email)
                .compose(RxUtils.computeToMain())
                .compose(bindToLifecycle())
                .subscribe(loginResult -> LoginHelper.routeLogin(this, loginResult, verifyType), e -> {
                    hideProgress();
                    if (e instanceof UnsuccessfulRequestException) {
                        UnsuccessfulRequestException exception = (UnsuccessfulRequestException) e;
                        // If either handler consumes the error, the method returns before the
                        // re-enable below. Confirm then stays disabled until the code text changes
                        // and updateConfirmState runs.
                        if (ErrorHandler.handleNetworkError(this, exception)
                                || ErrorHandler.handleServerError(this, exception)) {
                            return;
                        }

                        LoginHelper.handleVerifyCodeFailure(this, verifyType, exception.statusCode,
                                exception.errorBody, email, phone);
                    } else {
                        // Errors that are not HTTP failures show the generic text through
                        // showError, which also marks the field and re-enables Confirm.
                        showError(getString(R.string.error_unknown));
                    }
                    mTextConfirm.setEnabled(true);
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_code);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        setupToolbar();

        showKeyboardOnResume = true;

        if (AccessibilityHelper.getInstance().isEnabled()) {
            mEditCode.setHint(R.string.accessibility_enter_your_code);
        }

        phone = getIntent().getStringExtra("gotit_phone");
        email = getIntent().getStringExtra("gotit_email");
        // Without an e-mail the code came from the social login flow
        if (email.isEmpty()) {
            verifyType = 1;
        } else {
            verifyType = 2;
        }

        // textChanges emits the initial empty text on subscribe, so Confirm starts disabled.
        RxTextView.textChanges(mEditCode)
                .map(CharSequence::toString)
                .subscribe(s -> updateConfirmState(), e -> {});
        // Keyboard actions go through the same path as tapping Confirm, including the empty-code
        // check.
        RxTextView.editorActions(mEditCode).subscribe(integer -> {
            // IME_ACTION_DONE = 6;
            // IME_ACTION_GO = 2;
            if (integer == 6 || integer == 2) {
                onConfirmClicked();
            }
        }, e -> {});
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard(mEditCode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With accessibility enabled, the toolbar is made focusable and the keyboard is neither
        // shown nor hidden.
        if (AccessibilityHelper.getInstance().isEnabled()) {
            mToolbar.setFocusableInTouchMode(true);
        } else if (showKeyboardOnResume) {
            showKeyboard(mEditCode);
        } else {
            hideKeyboard(mEditCode);
        }
    }

    @OnClick(R.id.text_resend_code)
    public void onResendCodeClicked() {
        // Reports RESULT_OK with an empty intent and closes the screen. The calling screen decides
        // what to do with that result.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }
}
