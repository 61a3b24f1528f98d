/*
 * Collects an educational e-mail address and a captcha answer, then turns them into a request for
 * a verification code. Each edit to the e-mail field or the captcha calls updateContinueButton,
 * which enables Continue only when the address matches the pattern and a captcha code is present.
 * verifyEmail first has the server check the address together with the promo code carried in the
 * launching Intent. Only when both come back valid does requestEmailCode send the captcha nonce
 * and code, and it opens VerifyCodeActivity on status 1. Skip bypasses both requests and signs up
 * through LoginHelper using the Intent extras.
 */
package co.oblemex.android.screens.account.login.edumail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseActivity;
import co.oblemex.android.screens.account.login.VerifyCodeActivity;
import co.oblemex.android.views.CaptchaView;
import co.oblemex.android.views.StateEditView;
import co.oblemex.support_libs.backend.http.UnsuccessfulRequestException;

import gotit.AccessibilityHelper;
import gotit.AnalyticsManager;
import gotit.AuthResponse;
import gotit.EduEmailContract;
import gotit.ErrorHandler;
import gotit.ErrorResponse;
import gotit.JsonParser;
import gotit.LoginHelper;
import gotit.Logger2;
import gotit.RxUtils;
import gotit.ServiceLocator;
import gotit.StringUtils;
import com.jakewharton.rxbinding2.widget.RxTextView;

public class SelectEduEmailActivity extends BaseActivity implements EduEmailContract {

    static {
        Logger2.create()
                .tag("SelectEduEmail")
                .clearContext();
    }

    @BindView(R.id.toolbar) public Toolbar mToolbar;
    @BindView(R.id.edit_mail) public StateEditView mEditEmail;
    @BindView(R.id.btn_continue) public Button mTextContinue;
    @BindView(R.id.text_error) public TextView mTextError;
    @BindView(R.id.captcha_view) public CaptchaView mCaptchaView;
    @BindView(R.id.btn_skip) public TextView mTextSkip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_edu_email);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);

        setupToolbar();

        // RxTextView emits the current text when subscribed, so the button state is set once at
        // creation and again on every edit. Each edit also clears the error background left by a
        // rejected address.
        RxTextView.textChanges(mEditEmail)
                .map(CharSequence::toString)
                .subscribe(edittext -> {
                    mEditEmail.setBackgroundError(false);
                    updateContinueButton();
                }, err -> {
                });

        // The captcha's submit action calls verifyEmail directly, even while Continue is disabled,
        // which is why verifyEmail repeats the validity checks.
        mCaptchaView.setOnCaptchaViewUpdateListener(new CaptchaView.OnCaptchaViewUpdateListener() {
            @Override
            public void onCodeChanged(String code) {
                updateContinueButton();
            }

            @Override
            public void onSubmitRequested() {
                verifyEmail();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new captcha is loaded each time the screen returns to the foreground, because its
        // nonce and code are what requestEmailCode sends.
        mCaptchaView.refreshCaptcha(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void updateContinueButton() {
        if (mEditEmail.getText().length() > 0 && mEditEmail.getText().toString().matches("^[_A-Za-z0-9-+]+(?:\\.[a-zA-Z0-9+_-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$") && mCaptchaView.getCode().length() > 0) {
            mTextContinue.setEnabled(true);
        } else {
            mTextContinue.setEnabled(false);
        }
    }

    /**
     * The getters read extras set by the previous step. String getters return null when the extra
     * is absent, and the int getters fall back to 0.
     */
    public String getToken() {
        return getIntent().getStringExtra("token");
    }

    public int getSignUpSource() {
        return getIntent().getIntExtra("sign_up_source", 0);
    }

    public String getGotitPhone(){
        return getIntent().getStringExtra("gotit_phone");
    }

    public String getGotitEmail(){
        return getIntent().getStringExtra("gotit_email");
    }

    public int getGrade() {
        return getIntent().getIntExtra("grade", 0);
    }

    public String getPromoCode() {
        return getIntent().getStringExtra("promo_code");
    }

    public String getSchoolName() {
        return getIntent().getStringExtra("school_name");
    }

    @OnClick(R.id.btn_skip)
    public void onSkipClicked() {
        // sign up source 3 is the e-mail sign up
        if(getSignUpSource() == 3){
            LoginHelper.signUpWithEmail(this, getToken(), getGrade(), getSchoolName());
        } else {
            LoginHelper.signUpWithPhone(this, getToken(), getGrade(), getSchoolName(), getSignUpSource(), getGotitPhone(), getGotitEmail());
        }
    }

    @OnClick(R.id.btn_continue)
    public void verifyEmail() {
        // The input is trimmed so that spaces around the address neither break the pattern nor
        // reach the server.
        final String trioEmail = mEditEmail.getText().toString().trim();

        if(!StringUtils.isEmpty(trioEmail) && trioEmail.matches("^[_A-Za-z0-9-+]+(?:\\.[a-zA-Z0-9+_-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$") && !StringUtils.isEmpty(mCaptchaView.getCode())){
            hideKeyboard(mEditEmail);
            if(AccessibilityHelper.getInstance().isEnabled()){
                mEditEmail.clearFocus();
            }

            mEditEmail.setBackgroundError(false);
            mTextError.setVisibility(View.INVISIBLE);
            mTextError.setText("");

            mCaptchaView.clearError();
            mCaptchaView.setFocus(false);
            mCaptchaView.hideKeyboard();

            // The progress indicator stays up across both requests. It is hidden here on failure
            // or an invalid result, and otherwise by requestEmailCode's callbacks.
            showProgress(0, R.string.all_please_wait);

            ServiceLocator.getInstance().getApi().verifyTrioEmail(trioEmail, getPromoCode())
                    .compose(RxUtils.ioToMain())
                    .compose(bindToLifecycle())
                    .subscribe(response -> {
                        // The event is submitted with status "success" for every response that
                        // arrives, even when isValid or isPromoValid is false.
                        AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("registration_trioEmail_verification");
                        event.addProperty("status", "success");
                        event.addProperty("promo_code", getPromoCode());
                        event.addProperty("trio_email", trioEmail);
                        event.submit();
                        if (response.isValid() && response.isPromoValid()) {
                            requestEmailCode(trioEmail);
                        } else {
                            hideProgress();
                        }
                    }, error -> onEmailRequestError(trioEmail, error));
        }
    }

    /**
     * The method is declared to throw so it can serve as the Rx error consumer. A 400 body is
     * parsed as ErrorResponse: its details are shown and the field is marked in error. Any other
     * status or exception shows the generic unknown-error text.
     */
    public void onEmailRequestError(String trioEmail, Throwable error) throws Exception {
        hideProgress();
        if (error instanceof UnsuccessfulRequestException) {
            ErrorResponse resp = null;
            UnsuccessfulRequestException e = (UnsuccessfulRequestException) error;
            if(e.statusCode == 400) {
                resp = JsonParser.parse(e.body, ErrorResponse.class);
                mEditEmail.setBackgroundError(true);
                mTextError.setVisibility(View.VISIBLE);
                mTextError.setText(resp.getError().getDetails());
                return;
            }
        }
        mTextError.setVisibility(View.VISIBLE);
        mTextError.setText(R.string.error_unknown);
    }

    public void requestEmailCode(String trioEmail) {
        // An empty string goes in the first argument and the address in the second, and
        // VerifyCodeActivity.createIntent receives the same pair.
        ServiceLocator.getInstance().getApi().requestVerification("", trioEmail, mCaptchaView.getNonce(), mCaptchaView.getCode())
                .compose(RxUtils.computeToMain())
                .compose(bindToLifecycle())
                .subscribe(response -> {
                    hideProgress();
                    if (response.getStatus() == 1) {
                        startActivity(VerifyCodeActivity.createIntent(this, "", trioEmail));
                    } else {
                        mTextError.setVisibility(View.VISIBLE);
                        mTextError.setText(response.getMessage());
                    }
                }, error -> {
                    hideProgress();
                    if (error instanceof UnsuccessfulRequestException) {
                        UnsuccessfulRequestException e = (UnsuccessfulRequestException) error;
                        // When ErrorHandler reports the request as blocked or rate limited, the
                        // method returns before showing any message and before refreshing the
                        // captcha.
                        if (ErrorHandler.isBlocked(this, e) || ErrorHandler.isRateLimited(this, e)) {
                            return;
                        }
                        // Other server errors carry an AuthResponse body, and showResult places
                        // its message either under the captcha or in the general error text.
                        showResult(JsonParser.parse(e.body, AuthResponse.class));
                    } else {
                        showError(getString(R.string.error_unknown));
                    }

                    // Every failure that gets this far loads a new captcha, so the next attempt
                    // uses a new nonce and code.
                    mCaptchaView.refreshCaptcha(false);
                });
    }

    public final void showCaptchaError(String error) {
        mCaptchaView.showError(error);
    }

    public final void showError(String error) {
        mTextError.setVisibility(View.VISIBLE);
        mTextError.setText(error);
    }

    /**
     * isSuccess routes the message: true shows it under the captcha view, false in the general
     * error text.
     */
    public final void showResult(AuthResponse baseResponse) {
        if (baseResponse.isSuccess()) {
            showCaptchaError(baseResponse.message);
        } else {
            showError(baseResponse.message);
        }
    }
}
