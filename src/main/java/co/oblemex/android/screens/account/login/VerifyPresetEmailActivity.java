/*
 * Collects and checks an email address for sign-in, sign-up or a preset account, then hands the
 * outcome back to the calling screen or moves on to code verification. The "method" intent extra
 * picks the mode: "sign_in" and "sign_up" need a captcha code, while any other value runs the
 * preset flow with the captcha and terms hidden. Pressing continue validates the email locally,
 * then calls checkEmail; an unregistered non-preset email goes on to requestCode, which opens
 * VerifyCodeActivity. Listeners on the email field and captcha keep the continue button's enabled
 * state current, and shouldShowKeyboard decides what onResume does with the soft keyboard.
 */
package co.oblemex.android.screens.account.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseActivity;
import co.oblemex.android.views.CaptchaView;
import co.oblemex.android.views.StateEditView;
import co.oblemex.support_libs.backend.http.UnsuccessfulRequestException;

import gotit.StringUtils;
import gotit.AccessibilityHelper;
import gotit.ServiceLocator;
import gotit.AuthResponse;
import gotit.ErrorHandler;
import gotit.LoginHelper;
import gotit.JsonParser;
import gotit.RxUtils;
import com.jakewharton.rxbinding2.widget.RxTextView;

public class VerifyPresetEmailActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @BindView(R.id.edit_mail)
    public StateEditView mEditEmail;

    @BindView(R.id.title)
    public TextView mTextTitle;
    @BindView(R.id.btn_continue)
    public Button mTextContinue;
    @BindView(R.id.text_error)
    public TextView mTextError;
    @BindView(R.id.captcha_view)
    public CaptchaView mCaptchaView;
    @BindView(R.id.text_support)
    public TextView mTextSupport;
    @BindView(R.id.tos)
    public TextView mTextTos;

    /**
     * Set true in onCreate and false once continue is pressed, so coming back from a child screen
     * hides the keyboard instead of forcing it open again.
     */
    public boolean shouldShowKeyboard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_preset_email);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        setupToolbar();
        shouldShowKeyboard = true;

        if(AccessibilityHelper.getInstance().isEnabled()) {
            mEditEmail.setHint(R.string.accessibility_enter_your_email);
        }
        mTextSupport.setText(Html.fromHtml(getString(R.string.contact_support)));
        mTextSupport.setVisibility(View.INVISIBLE);
        mTextTos.setText(Html.fromHtml(getString(R.string.verify_term)));
        // Without extras the email field stays empty and the layout's own title is kept.
        if(getIntent().getExtras() != null) {
            mEditEmail.setText(getIntent().getExtras().getString("trio_email"));
            String text;
            if ("sign_in".equals(getIntent().getExtras().getString("method"))) {
                text = "Log in with email";
            } else if("sign_up".equals(getIntent().getExtras().getString("method"))) {
                text = "Sign up with email";
            } else {
                mTextTos.setVisibility(View.GONE);
                mCaptchaView.setVisibility(View.GONE);
                text = "Preset Account";
            }
            mTextTitle.setText(text);
        }

        // Listeners
        RxTextView.textChanges(mEditEmail)
                .map(CharSequence::toString)
                .subscribe(text -> updateContinueButton(true), e -> {});

        // The IME next, done or go action submits at once in preset mode, where there is no
        // captcha; in the other modes it only moves focus to the captcha.
        RxTextView.editorActions(mEditEmail)
                .subscribe(i -> {
                    if (i == EditorInfo.IME_ACTION_NEXT
                            || i == EditorInfo.IME_ACTION_DONE
                            || i == EditorInfo.IME_ACTION_GO) {
                        if ("preset".equals(getIntent().getExtras().getString("method"))) {
                            onContinueClicked();
                        } else {
                            mCaptchaView.setFocus(true);
                        }
                    }
                }, e -> {});

        // Passing false keeps an email error on screen while the user types the captcha code; only
        // editing the email clears it.
        mCaptchaView.setOnCaptchaViewUpdateListener(new CaptchaView.OnCaptchaViewUpdateListener() {
            @Override
            public void onCodeChanged(String code) {
                updateContinueButton(false);
            }

            @Override
            public void onSubmitRequested() {
                onContinueClicked();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is hidden whenever the screen is left, so onResume decides afresh whether
        // to show it.
        hideKeyboard(mEditEmail);
    }

    @Override
    public void onResume() {
        super.onResume();

        // With accessibility on, the toolbar is made focusable and the keyboard is left alone;
        // otherwise shouldShowKeyboard chooses between forcing the keyboard open and hiding it.
        if(AccessibilityHelper.getInstance().isEnabled()){
            mToolbar.setFocusableInTouchMode(true);
        } else if (shouldShowKeyboard) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
        } else {
            hideKeyboard(mEditEmail);
        }

        // This runs on every resume, so an error left from before the user went away is cleared,
        // and the captcha gets refreshed as well.
        updateContinueButton(true);
        mCaptchaView.refreshCaptcha(true);
    }

    public final void updateContinueButton(boolean isMailChange) {
        if (isMailChange) {
            mEditEmail.setBackgroundError(false);
            mTextError.setVisibility(View.GONE);
        }

        if (mEditEmail.getText().length() > 0) {
            if ("preset".equals(getIntent().getExtras().getString("method"))) {
                mTextContinue.setEnabled(true);
            } else {
                mTextContinue.setEnabled(mCaptchaView.getCode().length() > 0);
            }
        } else {
            mTextContinue.setEnabled(false);
        }
    }

    @OnClick(R.id.btn_continue)
    public void onContinueClicked() {
        // Nothing happens for a blank email or, outside preset mode, for an empty captcha code;
        // the button state normally prevents both, but IME and captcha submit requests reach this
        // method directly.
        String email = mEditEmail.getText().toString().trim();
        if (StringUtils.isEmpty(email)) {
            return;
        }

        String method = getIntent().getExtras().getString("method");
        if(!"preset".equals(method)){
            if (StringUtils.isEmpty(mCaptchaView.getCode())) {
                return;
            }
        }

        hideKeyboard(mEditEmail);
        if(AccessibilityHelper.getInstance().isEnabled()) {
            mEditEmail.clearFocus();
        }
        // Cleared here so that returning from the verification screen does not pop the keyboard up
        // again.
        shouldShowKeyboard = false;
        mEditEmail.setBackgroundError(false);
        mTextError.setVisibility(View.GONE);
        mTextError.setText("");

        mCaptchaView.hideKeyboard();
        mCaptchaView.setFocus(false);
        mCaptchaView.clearError();

        if(!email.matches("^[_A-Za-z0-9-+]+(?:\\.[a-zA-Z0-9+_-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
            mTextError.setVisibility(View.VISIBLE);
            mTextError.setText("You have entered an invalid email address. Please try again.");
            mEditEmail.setBackgroundError(true);
            if(AccessibilityHelper.getInstance().isEnabled()){
                mTextError.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
            return;
        }

        // The button stays disabled while the request runs, which blocks a second submission; each
        // result branch re-enables it or finishes the screen.
        showProgress(0, R.string.all_please_wait);
        mTextContinue.setEnabled(false);

        // The server gets "preset" only in preset mode; sign-in and sign-up both send "email".
        String methodRequest;
        if("preset".equals(getIntent().getExtras().getString("method"))){
            methodRequest = "preset";
        } else {
            methodRequest = "email";
        }

        (ServiceLocator.getInstance().getAccountRepository().checkEmail(email, methodRequest))
                .compose(RxUtils.ioToMain())
                .compose(bindLifecycle())
                .subscribe(r -> {
                    Intent intent = new Intent();
                    String email1 = mEditEmail.getText().toString().trim();

                    intent.putExtra("email", email1);
                    // A message that LoginHelper treats as a writing-permission error is fully
                    // handled there, and only progress and the button are restored here.
                    if (LoginHelper.showWritingPermissionError(this, r.getMessage())) {
                        hideProgress();
                        mTextContinue.setEnabled(true);
                    } else if (!r.getMessage().equalsIgnoreCase("Your preset account is tied to a different device") &&
                            !r.getMessage().equalsIgnoreCase("Your device is tied to a different preset account") &&
                            !r.getMessage().equalsIgnoreCase("Your school has updated your subscription. Please contact your school administrator")) {
                        // In preset mode only a registered account can proceed, returning result
                        // code 10 with the email and has_password; an unregistered one shows the
                        // server message.
                        if("preset".equals(getIntent().getExtras().getString("method"))){
                            hideProgress();
                            if (r.isRegistered()) {
                                intent.putExtra("has_password", r.hasPassword());
                                intent.putExtra("trio_email", email1);

                                setResult(10, intent);
                                finish();
                            } else {
                                showError(r.getMessage());
                                mTextContinue.setEnabled(true);
                            }
                        } else {
                            if (r.isRegistered()) { // Already have account
                                hideProgress();
                                intent.putExtra("has_password", r.hasPassword());
                                intent.putExtra("trio_email", email1);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                // Progress stays visible here because requestCode hides it in its
                                // own callbacks.
                                requestCode(email);
                            }
                        }
                    } else {
                        // The three blocking messages (device tied elsewhere, account tied
                        // elsewhere, subscription changed) stop both flows and are shown through
                        // showError.
                        hideProgress();
                        showError(r.getMessage());
                        mTextContinue.setEnabled(true);
                    }
                }, e -> {
                    // Any failure of the checkEmail call shows the generic unknown-error text.
                    hideProgress();
                    showError(getString(R.string.error_unknown));
                    mTextContinue.setEnabled(true);
                });
    }

    /**
     * Asks the server to send a verification code, passing the captcha nonce and code; it is
     * reached only from onContinueClicked for an unregistered email outside preset mode.
     */
    public void requestCode(String email) {
        (ServiceLocator.getInstance().getAccountRepository().requestVerificationCode("", email, mCaptchaView.getNonce(), mCaptchaView.getCode()))
                .compose(RxUtils.computeToMain())
                .compose(bindLifecycle())
                .subscribe(r -> {
                    hideProgress();
                    // Status 1 opens the code entry screen under request code 11; any other status
                    // shows the server message and re-enables continue.
                    if (r.getStatus() == 1) {
                        startActivityForResult(VerifyCodeActivity.createIntent(this, "", email), 11);
                    } else {
                        showError(r.getMessage());
                        mTextContinue.setEnabled(true);
                    }
                }, e -> {
                    hideProgress();
                    // When the account or common error handler consumes the failure, the method
                    // returns at once and the captcha is not refreshed; otherwise the response
                    // body is parsed as an AuthResponse and its message is shown.
                    if (e instanceof UnsuccessfulRequestException) {
                        UnsuccessfulRequestException ure = (UnsuccessfulRequestException) e;
                        if (ErrorHandler.handleAccountError(this, ure)
                                || ErrorHandler.handleCommonError(this, ure)) {
                            return;
                        }
                        showServerMessage(JsonParser.fromJson(ure.body, AuthResponse.class));
                    } else {
                        showError(getString(R.string.error_unknown));
                        mTextContinue.setEnabled(true);
                    }

                    // A failed code request always needs a new captcha challenge, because the one
                    // just sent has been used.
                    mCaptchaView.refreshCaptcha(false);
                });
    }

    /**
     * Captcha errors are shown on the captcha view itself; any other message goes to the email
     * error line.
     */
    public final void showServerMessage(AuthResponse response) {
        if (response.isCaptchaError()) {
            setCaptchaError(response.message);
        } else {
            showError(response.message);
        }
    }

    public final void setCaptchaError(String error) {
        mCaptchaView.showError(error);
    }

    /**
     * Three known message prefixes are replaced with localized texts and also reveal the
     * contact-support link; any other message, the subscription message included, is shown
     * verbatim and the link stays hidden.
     */
    public final void showError(String error) {
        mTextSupport.setVisibility(View.INVISIBLE);
        mEditEmail.setBackgroundError(true);
        mTextError.setVisibility(View.VISIBLE);
        if(error.startsWith("This email has already been used")){
            mTextError.setText(R.string.preset_error_Normal_user_message);
            mTextSupport.setVisibility(View.VISIBLE);
        }else if(error.startsWith("Your preset account is tied to a different device")){
            mTextError.setText(R.string.preset_error_Another_device_message);
            mTextSupport.setVisibility(View.VISIBLE);
        }else if(error.startsWith("Your device is tied to a different preset account")){
            mTextError.setText(R.string.preset_error_Another_preset_account_message);
            mTextSupport.setVisibility(View.VISIBLE);
        } else{
            mTextError.setText(error);
        }

        // The hover-enter event makes accessibility services notice the new error text.
        if (AccessibilityHelper.getInstance().isEnabled()) {
            mTextError.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        }
    }

    @OnClick(R.id.text_support)
    public void onContactSupportClicked() {
        LoginHelper.showContactSupportDialog(this);
    }

    @OnClick(R.id.tos)
    public void onTosClicked() {
        LoginHelper.openTermsPage(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only OK results matter; a cancelled child screen leaves this screen as it was.
        if (resultCode == RESULT_OK) {
            // An OK under request code 6 passes the returned email back with is_modal_showed set,
            // then finishes.
            if (requestCode == 6) {
                Intent intent = new Intent();
                intent.putExtra("trio_email", data.getStringExtra("trio_email"));
                intent.putExtra("is_modal_showed", true);
                setResult(RESULT_OK, intent);
                finish();
            }
            // After returning from code entry, the screen switches to the "confirm your email"
            // wording, and continue becomes "send new code": pressing it runs the same check again
            // and, for a still unregistered email, requests a fresh code.
            if (requestCode == 11) {
                mTextTitle.setText(getResources().getText(R.string.confirm_your_email));
                mTextContinue.setText(getResources().getText(R.string.send_new_code));
                mTextContinue.setContentDescription(getString(R.string.send_new_code));
                mTextTos.setText(Html.fromHtml(getString(R.string.verify_term2)));
                mTextContinue.setEnabled(true);
            }
        }
    }
}
