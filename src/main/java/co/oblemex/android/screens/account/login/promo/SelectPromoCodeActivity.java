/*
 * Lets a new user enter an optional promo code and a school name before the account is created.
 * The sign-up token, grade, source and optional phone or e-mail contact arrive as Intent extras,
 * built by the two factory methods. Continue with an empty promo field behaves like Skip.
 * Otherwise the code is sent for verification, and when both validity flags are true,
 * proceedToSignUp hands everything to LoginHelper. In both paths, source 3 selects the e-mail
 * sign-up and every other source the phone sign-up.
 */
package co.oblemex.android.screens.account.login.promo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

import gotit.AnalyticsManager;
import gotit.ErrorResponse;
import gotit.JsonParser;
import gotit.LoginHelper;
import gotit.Logger2;
import gotit.PromoCodeContract;
import gotit.RxUtils;
import gotit.ServiceLocator;
import gotit.StringUtils;
import com.jakewharton.rxbinding2.widget.RxTextView;

public class SelectPromoCodeActivity extends BaseActivity implements PromoCodeContract {

    public static final Logger2 logger = Logger2.create()
            .tag("SelectPromo")
            .clearContext();

    @BindView(R.id.toolbar) public Toolbar mToolbar;
    @BindView(R.id.edit_school) public EditText mEditSchool;
    @BindView(R.id.edit_promo_code) public StateEditView mEditPromo;
    @BindView(R.id.btn_continue) public Button mTextContinue;
    @BindView(R.id.btn_skip) public TextView mTextSkip;
    @BindView(R.id.text_error) public TextView mTextError;

    /**
     * This leaves the phone and e-mail extras unset, so getGotitPhone and getGotitEmail return
     * null when the screen is opened this way.
     */
    public static Intent createIntent(Context context, String token, int grade, int signUpSource) {
        Intent i = new Intent(context, SelectPromoCodeActivity.class);
        i.putExtra("token", token);
        i.putExtra("grade", grade);
        i.putExtra("sign_up_source", signUpSource);
        return i;
    }

    /**
     * Sets the same extras as createIntent plus the contact details that the phone sign-up calls
     * pass on.
     */
    public static Intent createIntentWithContact(Context context, String token, int grade, int signUpSource,
                                        String gotitPhone, String gotitEmail) {
        Intent i = new Intent(context, SelectPromoCodeActivity.class);
        i.putExtra("token", token);
        i.putExtra("grade", grade);
        i.putExtra("sign_up_source", signUpSource);
        i.putExtra("gotit_phone", gotitPhone);
        i.putExtra("gotit_email", gotitEmail);
        return i;
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_promo_code);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);

        setupToolbar();

        // Emits once on subscribe and again on every edit. Typing clears the error background from
        // a rejected code, and only the trimmed length is logged.
        RxTextView.textChanges(mEditPromo)
                .map(promocode -> promocode.toString().trim())// Mapper
                .subscribe(promocode -> {
                    if(mEditPromo.isError()){
                        mEditPromo.setBackgroundError(false);
                    }
                    logger.infoFormat("Length: "+promocode.length());
                }, err -> {

                });
    }

    public String getToken() {
        return getIntent().getStringExtra("token");
    }

    public String getGotitPhone(){
        return getIntent().getStringExtra("gotit_phone");
    }

    public String getGotitEmail(){
        return getIntent().getStringExtra("gotit_email");
    }

    /**
     * The school name is read from the field rather than the Intent, so whatever is typed when
     * Skip or Continue is pressed gets sent.
     */
    public String getSchoolName(){
        return mEditSchool.getText().toString().trim();
    }

    public int getSignUpSource() {
        return getIntent().getIntExtra("sign_up_source", 0);
    }

    public int getGrade() {
        return getIntent().getIntExtra("grade", 0);
    }

    public String getPromoCode() {
        return mEditPromo.getText().toString().trim();
    }

    /**
     * Sources 1 and 2 map to "account_kit", and every other value maps to "facebook". For example,
     * source 2 gives "account_kit", while source 3 and the default 0 both give "facebook".
     */
    public final String getAuthMethod() {
        String authMethod = "facebook";

        int regSource = getSignUpSource();
        if (regSource == 1 ||
                regSource == 2) {
            authMethod = "account_kit";
        }

        return authMethod;
    }

    @OnClick(R.id.btn_skip)
    public void onSkipClicked() {
        // The keyboard is hidden before leaving. onContinueClicked also reaches this method when
        // the promo field is empty.
        hideKeyboard(mEditPromo);
        // sign up source 3 is the e-mail sign up
        if(getSignUpSource() == 3){
            LoginHelper.signUpWithEmail(this, getToken(), getGrade(), getSchoolName());
        } else {
            LoginHelper.signUpWithPhone(this, getToken(), getGrade(), getSchoolName(), getSignUpSource(), getGotitPhone(), getGotitEmail());
        }
    }

    @OnClick(R.id.btn_continue)
    public void onContinueClicked() {
        hideKeyboard(mEditPromo);

        // The raw, untrimmed text decides the skip shortcut, while the request and the later
        // sign-up use the trimmed value.
        String promo = mEditPromo.getText().toString();
        if(StringUtils.isEmpty(promo)){
            onSkipClicked();
            return;
        }

        mTextError.setVisibility(View.INVISIBLE);
        mTextError.setText("");

        // The progress indicator stays up until one of the two callbacks hides it.
        showProgress(0, R.string.all_please_wait);

        ServiceLocator.getInstance().getApi().verifyPromoCode(getToken(), getAuthMethod(), mEditPromo.getText().toString().trim())
                .compose(bindToLifecycle())
                .compose(RxUtils.ioToMain())
                .subscribe(response -> {
                    hideProgress();

                    // The event is submitted with status "success" whenever a response arrives,
                    // whatever the validity flags say.
                    AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("registration_promoCode_verification");
                    event.addProperty("status", "success");
                    event.addProperty("promo_code", mEditPromo.getText().toString().trim());
                    event.withoutUserId();
                    event.submit();
                    // Sign-up proceeds only when both flags are true. Otherwise nothing further
                    // happens and the user stays on this screen.
                    if(response.isValid() && response.isPromoValid()){
                        mTextError.setVisibility(View.INVISIBLE);
                        logger.infoFormat("Trio email and promo code valid");
                        proceedToSignUp();
                    }
                }, err -> {
                    hideProgress();
                    err.printStackTrace();
                    logger.infoThrowable(err,"verifyEduPromoCode");
                    if (err instanceof UnsuccessfulRequestException) {
                        ErrorResponse resp = null;
                        UnsuccessfulRequestException serverError = (UnsuccessfulRequestException) err;
                        // A 400 response carries an ErrorResponse, and its message (not its
                        // details) is shown with the promo field marked in error. All other
                        // failures show the unknown-error text.
                        if (serverError.statusCode == 400) {
                            resp = JsonParser.parse(serverError.body, ErrorResponse.class);
                            mEditPromo.setBackgroundError(true);
                            mTextError.setVisibility(View.VISIBLE);
                            mTextError.setText(resp.getError().getMessage());
                            return;
                        }
                    }
                    mTextError.setVisibility(View.VISIBLE);
                    mTextError.setText(R.string.error_unknown);
                });
    }

    /**
     * Source 3 calls signUpWithCredentials with token, grade, promo and school. Other sources take
     * the phone path with the contact extras, which are null when the screen was opened through
     * createIntent.
     */
    public void proceedToSignUp() {
        if(getSignUpSource() == 3){
            LoginHelper.signUpWithCredentials(this, getToken(), getGrade(), getPromoCode(), getSchoolName());
        } else {
            LoginHelper.signUpWithPhoneAndPromo(this, getToken(), getGrade(), getPromoCode(), getSchoolName(), getSignUpSource(), getGotitPhone(), getGotitEmail());
        }
    }
}
