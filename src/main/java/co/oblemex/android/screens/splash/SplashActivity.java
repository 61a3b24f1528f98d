/*
 * Decides where the app goes at startup. Each time the screen resumes, it asks the server for the
 * auth status. A logged-in user then has the session verified and stored. Anyone else is sent to
 * the login or the launch screen, depending on whether sign-up is allowed. A deeplink taken from
 * the launch or new intent is kept in a shared field and handed to whichever screen comes next.
 */
package co.oblemex.android.screens.splash;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.oblemex.android.R;
import co.oblemex.android.receiver.gcm.RegistrationIntentService;
import co.oblemex.android.screens.a_base.BaseActivity;
import co.oblemex.android.screens.account.login.LaunchActivity;
import co.oblemex.android.screens.account.login.LoginActivity;
import co.oblemex.android.screens.account.login.SelectPresetAccountActivity;
import co.oblemex.support_libs.backend.http.UnsuccessfulRequestException;

import gotit.AppBootstrap;
import gotit.User;
import gotit.ServiceLocator;
import gotit.AnalyticsManager;
import gotit.SelectedQuestionEvent;
import gotit.AppPrefs;
import gotit.Account;
import gotit.Preferences;
import gotit.MessageResponse;
import gotit.AccountApi;
import gotit.ErrorHandler;
import gotit.LoginHelper;
import gotit.JsonParser;
import gotit.PresetAccountResponse;
import gotit.Logger2;
import gotit.RxUtils;
import gotit.ServerEvents;
import gotit.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class SplashActivity extends BaseActivity {
	public static final Logger2 log = Logger2.create()
	                                        .tag("SPLASH")
	                                        .clearContext();

	@BindView(R.id.progress_bar)
	public ProgressBar mProgressBar;
	@BindView(R.id.text_description)
	public TextView mTextDescription;

	/**
	 * Written by handleIntent and passed on as EXTRA_DEEPLINK or to LoginHelper; set back to null
	 * after a successful session check so a later routing pass does not reuse it.
	 */
	public String deeplink;

	/**
	 * Order of precedence for the deeplink: an ACTION_VIEW data string is read first, then a
	 * "deeplink" extra overrides it, and "pinpoint.deeplink" is used only when there is no
	 * "deeplink" key. A null intent leaves the field unchanged, and without extras no question
	 * event or analytics call is made.
	 */
	public final void handleIntent(Intent intent) {
		if (intent == null) return;

		if (StringUtils.equals(intent.getAction(), Intent.ACTION_VIEW)) {
			deeplink = intent.getDataString();
		}

		Bundle extras = intent.getExtras();
		if (extras == null) return;

		if (extras.containsKey("deeplink")) {
			deeplink = extras.getString("deeplink");
		} else if (extras.containsKey("pinpoint.deeplink")) {
			deeplink = extras.getString("pinpoint.deeplink");
		}

		String questionId = extras.getString("selected_question");
		String messageId = extras.getString("EXTRA_QUESTION_MESSAGE_ID");
		String mainMessage = extras.getString("EXTRA_QUESTION_RESPONSE_ID");
		String chatNotificationAction = extras.getString("EXTRA_NOTIFICATION_ACTION");
		// Posted sticky so that a subscriber registering later still receives it; it is posted
		// whenever extras exist, even if all four values are null.
		EventBus.getDefault().postSticky(new SelectedQuestionEvent(questionId, messageId, mainMessage, chatNotificationAction));

		AnalyticsManager.getInstance().trackNotificationOpen(extras);
	}

	/**
	 * Wipes all stored preferences except the push token and the "TUClientADID" value. Both are
	 * read before the clear and written back after it, so moving the reads below the clear would
	 * lose them.
	 */
	public final void preserveAdid() {
		String pushToken = (AppPrefs.getPushNotificationToken());
		String adid = Preferences.getString("TUClientADID", null);
		Preferences.clear();
		AppPrefs.setPushNotificationToken(pushToken);
		Preferences.putString("TUClientADID", adid);
		ServerEvents.send(2, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		ButterKnife.bind(this);
		mTextDescription.setText(Html.fromHtml(getString(R.string.splash_description)));
		// Started on every creation of this screen, not only on first install.
		startService(new Intent(this, RegistrationIntentService.class));
		handleIntent(getIntent());
		// The spinner appears only if this screen is still showing after 5000 ms, so quick routing
		// never shows it.
		mProgressBar.postDelayed(() -> mProgressBar.setVisibility(View.VISIBLE), 5000);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to this screen repeats the whole routing.
		AppBootstrap.disconnect();

		routeToNextScreen();
	}

	public final void openLaunchScreen() {
		Intent intent = new Intent(this, LaunchActivity.class);
		intent.putExtra("EXTRA_DEEPLINK", deeplink);
		startActivity(intent);
		finish();
		overridePendingTransition(0, 0);
	}

	public final void openLoginScreen() {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("EXTRA_DEEPLINK", deeplink);
		startActivity(intent);
		finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * Checks the stored session with the server and saves the returned session before the
	 * subscriber runs. On success it reports a relogin event when a user id exists, then routes
	 * through LoginHelper. On failure, the error handlers, a 423 preset-account response or a
	 * fallback reset to the login screen decide the outcome.
	 */
	public final void verifyAuthentication() {
		AccountApi accountApi = ServiceLocator.getInstance().getAccountRepository();
		accountApi.verifySession()
		          .map(messageResponse -> storeSession(accountApi, messageResponse))
		          .compose(bindToLifecycle())
		          .compose(RxUtils.ioToMain())
		          .subscribe(response -> {
			          // Analytics is sent only when a non-empty user id is stored; routing happens
			          // either way.
			          if (!StringUtils.isEmpty(Account.getUserId())) {
				          final User user = ServiceLocator.getInstance()
				                                          .getAccountRepository()
				                                          .getUserSubject()
				                                          .getValue();
				          AnalyticsManager.getInstance()
				                          .identifyUser(user);
				          AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance()
				                                                                  .newEvent("Login");
				          event.withUserId(Account.getUserId());
				          event.putAttribute("login_status", "success");
				          event.putAttribute("login_method", "relogin");
				          event.putAttribute("first_time", "NO");
				          event.submit();
			          }
			          LoginHelper.routeLoginResponse(this, response, 0, deeplink);
			          deeplink = null;
		          }, error -> {
			          log.infoThrowable(error, "verifyAuthentication");
			          if (error instanceof UnsuccessfulRequestException) {
				          UnsuccessfulRequestException unsuccessful = (UnsuccessfulRequestException) error;
				          // The general handler is called only if the critical one did not handle
				          // the error; either one handling it ends this callback.
				          if (ErrorHandler.handleCriticalError(this, unsuccessful) || ErrorHandler.handleGeneralError(this, unsuccessful)) {
					          return;
				          }

				          // A 423 body is parsed as a preset-account response. Only a preset that
				          // is both enabled and required opens account selection; any other 423
				          // falls through to the reset below.
				          if (unsuccessful.code == 423) {
					          PresetAccountResponse presetResponse = JsonParser.fromJson(unsuccessful.errorBody, PresetAccountResponse.class);
					          if (presetResponse.getPreset()
					                            .isEnabled() && presetResponse.getPreset()
					                                                          .isRequired()) {
						          startActivity(SelectPresetAccountActivity.createIntent(this, presetResponse.getPreset()
						                                                                                     .getAccounts(), presetResponse.getPreset()
						                                                                                                                   .isRequired(), presetResponse.getPreset()
						                                                                                                                                                .getDefaultAccount()));
						          finish();
						          return;
					          }
				          }
			          }
			          // Reached for every error that was not handled above, including errors that
			          // are not UnsuccessfulRequestException.
			          preserveAdid();
			          openLoginScreen();
		          });
	}

	/**
	 * Stores the server's sign-up flag, then chooses the next step. Logged in leads to
	 * verifyAuthentication; otherwise sign-up allowed leads to login, and not allowed leads to the
	 * launch screen.
	 */
	public final void routeToNextScreen() {
		ServiceLocator.getInstance()
		              .getServerApi()
		              .getAuthStatus()
		              .compose(bindToLifecycle())
		              .compose(RxUtils.ioToMain())
		              .subscribe(authStatus -> {
			              AppPrefs.setAllowedToSignUp(authStatus.isAllowedToSignUp());
			              if (ServiceLocator.getInstance()
			                                .getAccountRepository()
			                                .isLoggedIn()) {
				              verifyAuthentication();
			              } else {
				              if (authStatus.isAllowedToSignUp()) {
					              openLoginScreen();
				              } else {
					              openLaunchScreen();
				              }
			              }
		              }, error -> {
			              log.infoThrowable(error, "routeToNextScreen");
			              // Only request failures lead anywhere; any other error is just logged
			              // and the splash screen stays up.
			              if (error instanceof UnsuccessfulRequestException) {
				              UnsuccessfulRequestException unsuccessful = (UnsuccessfulRequestException) error;
				              if (ErrorHandler.handleCriticalError(this, unsuccessful) || ErrorHandler.handleGeneralError(this, unsuccessful)) {
					              return;
				              }
				              // After an unhandled request failure, a logged-in user is still
				              // verified, while anyone else gets the launch screen regardless of
				              // the sign-up flag.
				              if (ServiceLocator.getInstance()
				                                .getAccountRepository()
				                                .isLoggedIn()) {
					              verifyAuthentication();
				              } else {
					              openLaunchScreen();
				              }
			              }
		              });
	}

	/**
	 * Waits until saveSession completes, then returns the same response so the chain continues
	 * with it. Any error from the save propagates to the subscriber's error callback.
	 */
	public static MessageResponse storeSession(AccountApi accountApi, MessageResponse messageResponse) throws Exception {
		accountApi.saveSession(messageResponse, true)
		          .blockingAwait();
		return messageResponse;
	}
}
