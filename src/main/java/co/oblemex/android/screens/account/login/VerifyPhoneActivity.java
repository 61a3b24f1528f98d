/*
 * Phone-number entry screen: the user picks a country from a spinner filled from a raw JSON
 * resource, types a number and solves a captcha, and Continue sends the dial code plus number with
 * the captcha nonce and code to the account repository's verifyPhone. A status of 1 opens
 * VerifyCodeActivity with request code 11; when that returns OK, the screen switches to "send new
 * code" wording. Spinner selection, phone text changes and captcha code changes all call
 * updateContinueState, which enables Continue only when all three inputs are filled. Failures are
 * shown under the phone field, or on the captcha view when the server marks them as captcha
 * errors, and the captcha is refreshed after a failed request.
 */
package co.oblemex.android.screens.account.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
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

import gotit.AccessibilityHelper;
import gotit.AuthResponse;
import gotit.CountryCode;
import gotit.CountryCodeAdapter;
import gotit.ErrorHandler;
import gotit.JsonParser;
import gotit.LoginHelper;
import gotit.RxUtils;
import gotit.ServiceLocator;
import gotit.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import com.jakewharton.rxbinding2.widget.RxTextView;

public class VerifyPhoneActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @BindView(R.id.tos)
    public TextView mTextTos;

    @BindView(R.id.title)
    public TextView mTextTitle;

    @BindView(R.id.btn_continue)
    public Button mTextContinue;

    @BindView(R.id.spinner_container)
    public LinearLayout mSpinnerContainer;

    @BindView(R.id.country_code_spinner)
    public Spinner mSpinnerCountryCode;

    @BindView(R.id.edit_phone)
    public StateEditView mEditPhone;

    @BindView(R.id.text_error)
    public TextView mTextError;

    @BindView(R.id.captcha_view)
    public CaptchaView mCaptchaView;

    /**
     * Starts true in onCreate and becomes false once a request is sent, so onResume hides the
     * keyboard instead of reopening it when the user comes back from the code screen.
     */
    public boolean shouldShowKeyboard;

    /**
     * Index 0 is the placeholder entry, so list positions line up with spinner positions and
     * updateContinueState can index this list by the selected position.
     */
    public List<CountryCode> countryCodes;
    public CountryCodeAdapter countryAdapter;

    @OnClick(R.id.tos)
    public void onTosClicked() {
        LoginHelper.openTermsPage(this);
    }

    @OnClick(R.id.btn_continue)
    public void onContinueClicked() {
        String phone = mEditPhone.getText().toString().trim();

        // Continue can be enabled by onResume before the inputs are filled, so this check still
        // blocks the request when the phone or captcha is empty or the placeholder country at
        // position 0 is selected.
        if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(mCaptchaView.getCode())
                || mSpinnerCountryCode.getSelectedItemPosition() == 0) {
            return;
        }

        hideKeyboard(mEditPhone);
        if (AccessibilityHelper.getInstance().isEnabled()) {
            mEditPhone.clearFocus();
        }

        shouldShowKeyboard = false;
        mEditPhone.setBackgroundError(false);
        mTextError.setVisibility(View.GONE);
        mTextError.setText("");

        mCaptchaView.clearError();
        mCaptchaView.setFocus(false);
        mCaptchaView.hideKeyboard();

        CountryCode countryCode = (CountryCode) mSpinnerCountryCode.getSelectedItem();
        // Concatenates without a separator; for example, a dial code of "+1" and a trimmed entry
        // of "5550100" give "+15550100". Trimming removes only outer spaces, not inner ones.
        String fullPhone = countryCode.getDialCode() + phone;

        showProgressDialog(0, R.string.all_please_wait);
        // Disabling Continue prevents a second request while this one is pending; the failure
        // paths turn it back on, while on success it stays off until onResume or onActivityResult
        // enables it.
        mTextContinue.setEnabled(false);

        ServiceLocator.getInstance()
                .getAccountRepository()
                .verifyPhone(fullPhone, "", mCaptchaView.getNonce(), mCaptchaView.getCode())
                .compose(RxUtils.computeToMain())
                .compose(bindToLifecycle())
                .subscribe(r -> {
                    dismissProgressDialog();
                    // Any status other than 1 is treated as a rejection and its message is shown
                    // under the phone field.
                    if (r.getStatus() == 1) {
                        // request code 11 is handled in onActivityResult
                        startActivityForResult(VerifyCodeActivity.createIntent(this, fullPhone, ""), 11);

                    } else {
                        showError(r.getMessage());
                        mTextContinue.setEnabled(true);
                    }
                }, th -> {
                    dismissProgressDialog();
                    if (th instanceof UnsuccessfulRequestException) {
                        UnsuccessfulRequestException e = (UnsuccessfulRequestException) th;
                        // If either handler deals with the error, the method returns here, so
                        // Continue stays disabled and the captcha is not refreshed.
                        if (ErrorHandler.handleCriticalError(this, e) || ErrorHandler.handleCommonError(this, e)) {
                            return;
                        }
                        // The error body is parsed as an AuthResponse so showServerError can
                        // decide whether the message belongs to the captcha or to the phone field.
                        showServerError(JsonParser.fromJson(e.errorBody, AuthResponse.class));

                    } else {
                        showError(getString(R.string.error_unknown));
                    }

                    mTextContinue.setEnabled(true);
                    // A failed attempt gets a new captcha, so the old code cannot be submitted
                    // again.
                    mCaptchaView.refreshCaptcha(false);
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone_email);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        setupActionBar();

        // The keyboard is wanted on first display; onContinueClicked turns this off.
        shouldShowKeyboard = true;

        if (AccessibilityHelper.getInstance().isEnabled()) {
            mEditPhone.setHint(R.string.accessibility_phone_number);
        }

        mTextTos.setText(Html.fromHtml(getString(R.string.sms_term)));

        countryCodes = loadCountryCodes();
        // The adapter wraps the same list, including the placeholder, so spinner position 0 means
        // no country has been chosen.
        countryAdapter = new CountryCodeAdapter(this,
                R.layout.item_country_code, countryCodes);
        mSpinnerCountryCode.setAdapter(countryAdapter);

        // A "method" extra that is neither "sign_in" nor "sign_up" leaves title null, and
        // setText(null) clears the title.
        if (getIntent().getExtras() != null) {
            String title = null;
            if ("sign_in".equals(getIntent().getExtras().getString("method"))) {
                title = "Log in with phone number";
            } else if ("sign_up".equals(getIntent().getExtras().getString("method"))) {
                title = "Sign up with phone number";
            }
            mTextTitle.setText(title);
        }

        // Both selection callbacks pass true, so changing the country also hides any error shown
        // on the phone field.
        mSpinnerCountryCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateContinueState(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                updateContinueState(true);
            }
        });

        // textChanges emits the current text as soon as it is subscribed, so Continue's state is
        // computed once during setup and again on every edit; stream errors are ignored.
        RxTextView.textChanges(mEditPhone)
                .map(CharSequence::toString)
                .subscribe(charSequence -> updateContinueState(true),
                        throwable -> { });

        // The IME "next" action moves focus from the phone field to the captcha input.
        RxTextView.editorActions(mEditPhone)
                .subscribe(inputType -> {
                    if (inputType == EditorInfo.IME_ACTION_NEXT) {
                        mCaptchaView.setFocus(true);
                    }

                }, throwable -> { });

        mCaptchaView.setOnCaptchaViewUpdateListener(new CaptchaView.OnCaptchaViewUpdateListener() {
            @Override
            public void onCodeChanged(String code) {
                // Captcha edits pass false, so an error already shown on the phone field stays
                // visible while the captcha is being typed.
                updateContinueState(false);
            }

            @Override
            public void onSubmitRequested() {
                // A submit from the captcha keyboard goes through the same guard as a click on
                // Continue.
                onContinueClicked();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // With accessibility enabled, the toolbar is made focusable and the keyboard is left
        // alone, so the screen reader does not start inside the text field.
        if (AccessibilityHelper.getInstance().isEnabled()) {
            mToolbar.setFocusableInTouchMode(true);

        } else if (shouldShowKeyboard) {
            showKeyboard(mEditPhone);

        } else {
            hideKeyboard(mEditPhone);
        }

        // Continue is enabled on every resume regardless of input, and the captcha is refreshed
        // with true; the guard in onContinueClicked covers an incomplete form.
        mTextContinue.setEnabled(true);
        mCaptchaView.refreshCaptcha(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard(mEditPhone);
    }

    /**
     * Reads the raw resource as UTF-8 in 1024-character chunks into one string and parses it as a
     * list of CountryCode appended after the placeholder. On IOException only the placeholder is
     * returned, so the spinner always has at least its position 0 entry.
     */
    public List<CountryCode> loadCountryCodes() {
        List<CountryCode> countryCodes = new ArrayList<>();
        // first entry is the "select a country" placeholder
        countryCodes.add(new CountryCode("Country ", "", ""));

        try {
            InputStream inputStream = getResources().openRawResource(R.raw.country_codes);

            Writer writer = new StringWriter();

            char[] buffer = new char[1024];
            Reader reader = new BufferedReader(
                    new InputStreamReader(inputStream, "UTF-8"));

            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }

            inputStream.close();
            countryCodes.addAll(JsonParser.fromJson(writer.toString(),
                    new TypeToken<List<CountryCode>>() { }.getType()));

        } catch (IOException ignored) { }

        return countryCodes;
    }

    /**
     * resetError hides the phone field's error state before the button state is recomputed;
     * captcha edits pass false to keep the error visible.
     */
    public final void updateContinueState(boolean resetError) {
        if (resetError) {
            mEditPhone.setBackgroundError(false);
            mTextError.setVisibility(View.GONE);
        }

        if (AccessibilityHelper.getInstance().isEnabled()) {
            // The spinner itself is hidden from accessibility services and its container carries
            // the description, which includes the chosen country's name and dial code once a real
            // entry (position above 0) is selected.
            mSpinnerCountryCode.setImportantForAccessibility(
                    View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            if (mSpinnerCountryCode.getSelectedItemPosition() > 0) {
                CountryCode countryCode =
                        countryCodes.get(mSpinnerCountryCode.getSelectedItemPosition());
                mSpinnerContainer.setContentDescription(
                        getString(R.string.accessibility_select_countries_from_dropdown_list) + "\n"
                                + countryCode.getName() + countryCode.getDialCode()
                                + "\n" + getString(R.string.accessibility_double_tap_to_change));

            } else {
                mSpinnerContainer.setContentDescription(
                        getString(R.string.accessibility_select_countries_from_dropdown_list) + "\n"
                                + getString(R.string.accessibility_double_tap_to_change));
            }
        }

        // All three inputs must be non-empty and a real country chosen; the phone length here is
        // measured before trimming, so an entry of only spaces enables the button but is then
        // rejected by onContinueClicked.
        if (mEditPhone.getText().length() > 0
                && mSpinnerCountryCode.getSelectedItemPosition() != 0
                && mCaptchaView.getCode().length() > 0) {
            mTextContinue.setEnabled(true);

        } else {
            mTextContinue.setEnabled(false);
        }
    }

    /**
     * Server errors that the response flags as captcha errors are shown on the captcha view; all
     * others go under the phone field.
     */
    public final void showServerError(AuthResponse response) {
        if (response.isCaptchaError()) {
            showCaptchaError(response.message);

        } else {
            showError(response.message);
        }
    }

    public final void showCaptchaError(String errorDescription) {
        mCaptchaView.showError(errorDescription);
    }

    public final void showError(String errorDescription) {
        mEditPhone.setBackgroundError(true);
        mTextError.setVisibility(View.VISIBLE);
        mTextError.setText(errorDescription);

        // The hover-enter event makes an active screen reader announce the error text that was
        // just set.
        if (AccessibilityHelper.getInstance().isEnabled()) {
            mTextError.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the code screen started with request code 11 changes the
        // wording; a later click on Continue runs the same verifyPhone flow to send a new code.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            mTextTitle.setText(getResources().getText(R.string.confirm_your_phone));
            mTextContinue.setText(getResources().getText(R.string.send_new_code));
            mTextContinue.setContentDescription(getString(R.string.send_new_code));
            mTextTos.setText(Html.fromHtml(getString(R.string.sms_term2)));
            mTextContinue.setEnabled(true);
        }
    }
}
