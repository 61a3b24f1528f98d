/*
 * Takes the Facebook login result and exchanges its access token through the account repository. A
 * progress dialog shows for the whole exchange and is hidden on success and on failure. A server
 * reply goes to LoginHelper.routeLogin. An HTTP failure passes its status, its body and the same
 * token to LoginHelper.handleLoginFailure, and any other error shows the generic login error
 * dialog.
 */
package gotit;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseActivity;
import co.oblemex.support_libs.backend.http.UnsuccessfulRequestException;

/**
 * Takes the Facebook sign-in result of the login screen: the token signs in at the server
 * (POST /accounts/facebook/auth) and the answer is routed like every other sign-in (method 3);
 * a refusal goes to the sign-up or preset-account branches of LoginHelper.
 */
public class LoginResultCallback implements FacebookCallback<LoginResult> {
    /**
     * The sign-in method id that LoginHelper receives for Facebook.
     */
    private static final int FACEBOOK = 3;
    private final BaseActivity activity;

    public LoginResultCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResult result) {
        // The token is kept for the failure branch, which needs it again.
        String token = result.getAccessToken().getToken();
        activity.showProgress(0, R.string.all_please_wait);
        // Composed with bindToLifecycle before ioToMain, and the callbacks run on the main thread.
        ServiceLocator.getInstance().getAccountRepository().loginWithFacebook(token)
                .compose(activity.bindToLifecycle())
                .compose(RxUtils.ioToMain())
                .subscribe(response -> {
                    // Hidden before routing, since routing may leave this screen.
                    activity.hideProgress();
                    LoginHelper.routeLogin(activity, response, FACEBOOK);
                }, error -> {
                    activity.hideProgress();
                    // Only an UnsuccessfulRequestException carries the status code and body that
                    // the failure handler branches on.
                    if (error instanceof UnsuccessfulRequestException) {
                        UnsuccessfulRequestException e = (UnsuccessfulRequestException) error;
                        LoginHelper.handleLoginFailure(activity, FACEBOOK, e.code, e.body, token);
                    } else {
                        LoginHelper.showLoginErrorDialog(activity);
                    }
                });
    }

    /**
     * A cancelled Facebook dialog shows nothing and leaves the screen as it was.
     */
    @Override
    public void onCancel() {
    }

    /**
     * Facebook errors such as network failures in its own dialog never reach the server call.
     */
    @Override
    public void onError(FacebookException error) {
        LoginHelper.showLoginErrorDialog(activity);
    }
}
