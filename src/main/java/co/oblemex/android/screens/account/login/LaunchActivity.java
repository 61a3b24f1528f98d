/*
 * Shows the entry screen with login, sign-up and preset-account options, and forwards any deep
 * link in the launching or a later intent to DeepLinkRouter. Login opens LoginActivity, sign-up
 * opens AppTransferActivity, and the preset option starts VerifyPresetEmailActivity for a result
 * that LoginHelper then handles. The isNavigating flag lets only the first click through, and it
 * is cleared on every resume.
 */
package co.oblemex.android.screens.account.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseActivity;

import gotit.DeepLinkRouter;
import gotit.LoginHelper;
import gotit.StringUtils;

import java.io.Serializable;

public class LaunchActivity extends BaseActivity {

    @BindView(R.id.text_description) public TextView mDescription;

    // Guards against opening several screens from repeated clicks
    public boolean isNavigating = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        ButterKnife.bind(this);

        // Html.fromHtml renders the markup inside the string resource as styled text.
        mDescription.setText(Html.fromHtml(getString(R.string.launch_app_content)));

        // Handles a deep link in the launching intent; links that arrive later come through
        // onNewIntent.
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
    public void onResume() {
        super.onResume();
        // Clearing the flag here re-enables the three buttons once the user returns from the
        // screen a click opened.
        isNavigating = false;
    }

    @OnClick(R.id.method_login)
    public void onMethodLoginClicked(final TextView v) {
        if (!isNavigating) {
            openActivity(LoginActivity.class, new Serializable[0]);
            isNavigating = true;
        }
    }

    @OnClick(R.id.method_sign_up)
    public void onMethodSignUpClicked(final TextView v) {
        if (!isNavigating) {
            openActivity(AppTransferActivity.class, new Serializable[0]);
            isNavigating = true;
        }
    }

    @OnClick(R.id.method_present)
    public void onMethodPresentClicked(final TextView v) {
        if (!isNavigating) {
            // This handler sets the flag before starting the activity, unlike the other two. In
            // every case a second click is ignored until onResume runs.
            isNavigating = true;
            final Intent intent = new Intent(LaunchActivity.this, VerifyPresetEmailActivity.class);

            intent.putExtra("method", "preset");
            intent.putExtra("trio_email", "");
            // onActivityResult below matches request code 5.
            startActivityForResult(intent, 5);
        }
    }

    public final void handleDeeplink() {
        final String data = getIntent().getStringExtra("EXTRA_DEEPLINK");

        if (!StringUtils.isEmpty(data)) {
            DeepLinkRouter.open(this, data);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // With RESULT_OK, the email is read from "trio_email" when the result reports
        // "is_modal_showed", and from "email" otherwise. A result code of 10 reads "trio_email"
        // and passes an empty error message.
        if (requestCode == 5) {
            if (resultCode == RESULT_OK) {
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
        }
    }
}
