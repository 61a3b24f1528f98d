/*
 * Shows a confirmation screen for requesting a password change. The yes button sends the request
 * through the account repository and, on success, replaces this screen with
 * ChangePasswordSuccessActivity, while the no button just closes it. Failures appear in
 * mTextError, with the server's message for status 400 and a generic unknown-error string
 * otherwise. ButterKnife must bind the views in onCreate before either click handler runs, because
 * the request callbacks and showError both write to mTextError.
 */
package co.oblemex.android.screens.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseActivity;
import co.oblemex.support_libs.backend.http.UnsuccessfulRequestException;

import gotit.Logger2;
import gotit.RxUtils;
import gotit.ServiceLocator;
import gotit.StringUtils;

public class ChangePasswordActivity extends BaseActivity {

    static {
        // Configures a logger tag once, when the class is first loaded.
        Logger2.create().tag("CHANGE PASSWORD").clearContext();
    }

    @BindView(R.id.text_error)
    public TextView mTextError;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, ChangePasswordActivity.class);
    }

    @OnClick(R.id.confirm_yes)
    public void onYesClicked() {
        // A blocking progress indicator is shown first, and both callbacks hide it, so it clears
        // whether the request succeeds or fails.
        showLoading(0, R.string.all_please_wait);
        ServiceLocator.getInstance().getAccountRepository().requestPasswordChange("")
                .compose(RxUtils.computeToMain())
                .compose(bindUntilDestroy())
                .subscribe(response -> {
                    // The callbacks update views, so they must be delivered on the main thread by
                    // the transformers composed above.
                    hideLoading();
                    showSuccess();
                }, error -> {
                    hideLoading();
                    error.printStackTrace();
                    if (error instanceof UnsuccessfulRequestException) {
                        UnsuccessfulRequestException castedIt = (UnsuccessfulRequestException) error;
                        // Only a 400 response shows the server's own errorMessage; any other
                        // status or exception type falls through to the generic text below.
                        if (castedIt.statusCode == 400) {
                            mTextError.setVisibility(View.VISIBLE);
                            showError(castedIt.errorMessage);
                            return;
                        }
                    }
                    mTextError.setVisibility(View.VISIBLE);
                    mTextError.setText(R.string.error_unknown);
                });
    }

    /**
     * Falls back to the unknown-error string when StringUtils reports the message empty, so the
     * error view never shows blank text.
     */
    public final void showError(String message) {
        if (!StringUtils.isEmpty(message)) {
            mTextError.setText(message);
        } else {
            mTextError.setText(R.string.error_unknown);
        }

    }

    /**
     * Opens the success screen and closes this one.
     */
    public final void showSuccess() {
        Intent intent = ChangePasswordSuccessActivity.getStartIntent(this);
        startActivity(intent);
        // Finishing here removes the confirmation from the back stack, so going back from the
        // success screen skips it.
        finish();
    }

    @OnClick(R.id.confirm_no)
    public void onNoClicked() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Binding must follow setContentView, because the lookups search the layout that was just
        // set.
        ButterKnife.bind(this);
        setupActionBar();
    }
}
