/*
 * Presents sign-in and sign-up choices (preset account, email, phone and Facebook) in a two-child
 * ViewSwitcher, toggled by a pair of links whose visibility follows the side shown. Preset and
 * email start VerifyPresetEmailActivity with request code 5, and phone starts VerifyPhoneActivity
 * without a result. Facebook clicks a hidden LoginButton whose result comes back through
 * callbackManager to the callback registered with PresetAccountManager. onActivityResult passes
 * preset-account outcomes to LoginHelper, and deep links from the launching or a later intent go
 * to DeepLinkRouter.
 */
package co.oblemex.android.screens.account.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseActivity;

import com.facebook.login.widget.LoginButton;

import gotit.AppPrefs;
import gotit.DeepLinkRouter;
import com.facebook.CallbackManager;
import gotit.LoginHelper;
import gotit.LoginResultCallback;
import gotit.PresetAccountManager;
import gotit.StringUtils;

import java.util.Arrays;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.view_switcher) public ViewSwitcher mViewSwitcher;
    @BindView(R.id.change_to_sign_up) public TextView mChangeToSignUp;
    @BindView(R.id.change_to_login) public TextView mChangeToLogin;
    @BindView(R.id.preset_sign_in) public TextView mPresetSignIn;
    @BindView(R.id.preset_sign_up) public TextView mPresetSignUp;
    @BindView(R.id.text_description) public TextView mDescription;
    @BindView(R.id.tos) public TextView mTos;
    @BindView(R.id.contact_support) public TextView mContactSupport;

    /**
     * The preset handlers pass this to VerifyPresetEmailActivity. It is reset to empty in onCreate
     * and after every activity result.
     */
    public String trioEmail = "";

    public LoginButton facebookLoginButton;
    public CallbackManager callbackManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        // On screens 480 pixels wide or narrower, every child of both button rows gets the smaller
        // horizontal padding through applyHorizontalPadding.
        if (screenWidth <= 480) {
            applyHorizontalPadding((LinearLayout) findView(R.id.sign_in_buttons_layout));
            applyHorizontalPadding((LinearLayout) findView(R.id.sign_up_buttons_layout));
        }

        // When sign-up is allowed, both sides of the switcher stay reachable through the toggle
        // links. Otherwise the links are hidden and showNext moves once to the switcher's second
        // child, where the user stays.
        if (AppPrefs.isAllowedToSignUp(true)) {
            mDescription.setText(Html.fromHtml(getString(R.string.login_connect_instantly)));
            mViewSwitcher.setInAnimation(this, R.anim.fade_in);
            mChangeToLogin.setText(Html.fromHtml(getString(R.string.already_have_account)));
            mChangeToSignUp.setText(Html.fromHtml(getString(R.string.have_no_account)));
            mTos.setText(Html.fromHtml(getString(R.string.signin_term)));
            mTos.setContentDescription(getString(R.string.accessibility_sign_up_tos));

        } else {
            mDescription.setText(Html.fromHtml(getString(R.string.launch_app_content)));
            mChangeToLogin.setVisibility(View.GONE);
            mChangeToSignUp.setVisibility(View.GONE);
            mViewSwitcher.showNext();
        }

        mContactSupport.setText(Html.fromHtml(getString(R.string.contact_support)));

        //Initialize Facebook login button
        PresetAccountManager.getInstance().reset();

        // The button is created in code and kept hidden, so the Facebook flow starts only through
        // performClick in onFacebookClicked.
        facebookLoginButton = new LoginButton(this);
        facebookLoginButton.setVisibility(View.GONE);
        callbackManager = CallbackManager.Factory.create();
        facebookLoginButton.setPermissions(Arrays.asList("public_profile", "email"));
        // The registered callback gets the Facebook login result once callbackManager is fed from
        // onActivityResult.
        PresetAccountManager.getInstance().registerCallback(callbackManager, new LoginResultCallback(this));

        trioEmail = "";

        handleDeeplink();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so handleDeeplink reads the new link, not the one from launch.
        setIntent(intent);
        handleDeeplink();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is forwarded here before the request-code checks below, so the Facebook SDK
        // can match its own request.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        trioEmail = "";

        // Request code 4 only resets PresetAccountManager. Code 5 is the one the preset and email
        // handlers start with. Code 6 is handled only on RESULT_OK.
        if (requestCode == 4) {
            PresetAccountManager.getInstance().reset();
        } else if (requestCode == 5) {
            if (resultCode == RESULT_OK) {
                // With RESULT_OK, the email comes from "trio_email" when "is_modal_showed" is set,
                // and from "email" otherwise. Result code 10 uses "trio_email" with an empty error
                // message.
                if (data.getExtras().getBoolean("is_modal_showed", false)) {
                    LoginHelper.handlePresetAccountResult(this, data.getStringExtra("trio_email"), data.getExtras().getBoolean("has_password"),
                            getString(R.string.preset_error_wrong_signup_method));
                } else {
                    LoginHelper.handlePresetAccountResult(this, data.getStringExtra("email"), data.getExtras().getBoolean("has_password"),
                            getString(R.string.preset_error_wrong_signup_method));
                }
            } else if (resultCode == 10) {
                LoginHelper.handlePresetAccountResult(this, data.getExtras().getString("trio_email"), data.getExtras().getBoolean("has_password"), "");
            }
        } else if (requestCode == 6 && resultCode == RESULT_OK) {
            LoginHelper.handlePresetAccountResult(this, data.getStringExtra("trio_email"), data.getExtras().getBoolean("has_password"),
                    getString(R.string.preset_error_wrong_signup_method));
        }
    }

    @OnClick(R.id.change_to_sign_up)
    public void onChangeToSignUpClicked() {
        // A ViewSwitcher with two children alternates on showNext. Hiding this link and showing
        // the other keeps the visible link in step with the child shown.
        mViewSwitcher.showNext();
        mChangeToSignUp.setVisibility(View.GONE);
        mChangeToLogin.setVisibility(View.VISIBLE);
        mTos.setVisibility(View.VISIBLE);
        mContactSupport.setVisibility(View.GONE);
    }

    @OnClick(R.id.change_to_login)
    public void onChangeToLoginClicked() {
        // Mirrors onChangeToSignUpClicked: the same showNext, with link, terms and contact-support
        // visibility reversed.
        mViewSwitcher.showNext();
        mChangeToSignUp.setVisibility(View.VISIBLE);
        mChangeToLogin.setVisibility(View.GONE);
        mTos.setVisibility(View.GONE);
        mContactSupport.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.preset_sign_in, R.id.preset_sign_up})
    public void onPresetAccountClicked(final TextView v) {
        final Intent intent = new Intent(LoginActivity.this, VerifyPresetEmailActivity.class);

        intent.putExtra("method", "preset");
        // Both preset buttons share this handler and request code 5.
        intent.putExtra("trio_email", trioEmail);
        startActivityForResult(intent, 5);
    }

    @OnClick({R.id.phone_sign_in, R.id.phone_sign_up})
    public void onPhoneClicked(final View v) {
        final Intent intent = new Intent(LoginActivity.this, VerifyPhoneActivity.class);

        // One handler serves both phone buttons, and the clicked id picks "sign_in" or "sign_up".
        if (v.getId() == R.id.phone_sign_in) {
            intent.putExtra("method", "sign_in");
        } else {
            intent.putExtra("method", "sign_up");
        }
        startActivity(intent);
    }

    @OnClick(R.id.tos)
    public void onTosClicked() {
        LoginHelper.openTermsPage(this);
    }

    @OnClick(R.id.contact_support)
    public void onContactSupportClicked() {
        LoginHelper.showContactSupportDialog(this);
    }

    @OnClick({R.id.email_sign_in, R.id.email_sign_up})
    public void onEmailClicked(final View v) {
        final Intent intent = new Intent(LoginActivity.this, VerifyPresetEmailActivity.class);

        if (v.getId() == R.id.email_sign_in) {
            intent.putExtra("method", "sign_in");
        } else {
            intent.putExtra("method", "sign_up");
        }
        // Email shares request code 5 with the preset handler, so onActivityResult handles email
        // results the same way.
        startActivityForResult(intent, 5);
    }

    @OnClick({R.id.fb_sign_in, R.id.fb_sign_up})
    public void onFacebookClicked() {
        LoginHelper.logLoginMethod("facebook");
        facebookLoginButton.performClick();
    }
    /**
     * Sets left and right padding on each direct child and sets top and bottom to zero, replacing
     * any padding the layout gave.
     */
    public final void applyHorizontalPadding(final LinearLayout layout) {
        int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.small_new_login_button_horizontal_padding);

        for (int i = 0; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).setPadding(horizontalPadding, 0, horizontalPadding, 0);
        }
    }

    /**
     * Does nothing when StringUtils.isEmpty reports the "EXTRA_DEEPLINK" extra as empty.
     */
    public final void handleDeeplink() {
        final String data = getIntent().getStringExtra("EXTRA_DEEPLINK");

        if (!StringUtils.isEmpty(data)) {
            DeepLinkRouter.open(this, data);
        }
    }
}
