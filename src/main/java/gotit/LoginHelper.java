/*
 * Static helpers that carry the login and signup flow on from a backend reply, along with the
 * support, analytics and error dialogs around it. Success replies enter through routeLoginResponse
 * or routeLogin, which choose the next step from the AccountUpdate in a fixed order: gate check,
 * course picker, new-user fork, walkthrough, then finishLogin. Each dialog step passes the same
 * AccountUpdate and signup method to continueLogin when it is done. So every path the gate does
 * not reject ends in finishLogin, which saves the account, refreshes the session and preferences,
 * records analytics and opens the main screen. Failure replies go to handleLoginFailure or
 * handleVerifyCodeFailure, which branch on the exact server message text.
 */
package gotit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseActivity;
import co.oblemex.android.screens.account.login.LoginActivity;
import co.oblemex.android.screens.account.login.SelectGradeActivity;
import co.oblemex.android.screens.account.login.SelectPresetAccountActivity;
import co.oblemex.android.screens.account.login.VerifyCodeActivity;
import co.oblemex.android.screens.account.login.WhatNewsActivity;
import co.oblemex.android.screens.main.MainActivity;
import co.oblemex.android.screens.nuf.CourseModalDialog;
import co.oblemex.android.screens.nuf.NUFForkDialog;
import co.oblemex.android.screens.nuf.WalkthroughDialog;
import co.oblemex.support_libs.backend.http.UnsuccessfulRequestException;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class LoginHelper {

    /**
     * Shared logger tagged for login; every error and debug line this class logs goes through it.
     */
    public final static Logger2 loginLogger = Logger2.create().tag("LOGIN").clearContext();

    /**
     * Maps a tab number to its analytics screen name. Tabs 1 to 5 each have their own name, and
     * any other value, including 0 or a negative, falls back to the home name. For example, 4
     * gives the storefront name and 9 gives the home name.
     */
    public static String getScreenName(int tab) {

        switch (tab) {
            case 1:
                return "home_view";
            case 2:
                return "camera_view";
            case 3:
                return "live_feed_view";
            case 5:
                return "got_it_academy";
            case 4:
                return "storefront_view";
        }
        return "home_view";
    }


    /**
     * Same result as getScreenName. The fork dialog uses it to turn the chosen screen number into
     * the name that finishLogin later passes to the main screen's deep-link intent.
     */
    public static String getTabScreenName(int tab) {
        return getScreenName(tab);
    }

    /**
     * Submits one support analytics event whose option property records which dialog button was
     * pressed.
     */
    public static void trackSupportOption(final String option) {
        AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("Login/Signup Support");
        event.addProperty("option", option);
        event.submit();
    }

    /**
     * Inflates the email-sent layout with no parent and shows it in a cancelable dialog. The close
     * image is wired to dismiss it, and the body text is set from an HTML-formatted string
     * resource.
     */
    public static void showEmailSentDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_email_sent, null, false);

        Dialog dialog = AlertDialogBuilder.with(context)
                .setCancelable(true)
                .setView(view)
                .show();

        view.findViewById(R.id.image_cancel).setOnClickListener(v -> dialog.dismiss());
        ((TextView) view.findViewById(R.id.modal_body)).setText(Html.fromHtml(context.getString(R.string.modal_email_sent_description)));
    }

    /**
     * Opens the terms page through a plain view intent, so whatever app handles web links shows
     * it.
     */
    public static void openTermsPage(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                .parse("https://www.vendor.example/terms.html")));
    }


    /**
     * Runs the gate check on the pending account using its gate data and token. The first callback
     * shows the fork dialog when fork options exist and otherwise goes straight to continueLogin,
     * so the course and walkthrough steps are not offered on this path. The second callback sends
     * the user back to LoginActivity.
     */
    public static void processPendingLogin(BaseActivity baseActivity, AccountUpdate accountUpdate, int signupMethod) {

        AuthGate.verify(baseActivity,
                accountUpdate.gateData,
                accountUpdate.token,
                () -> {

                    if (accountUpdate.forkOptions != null) {
                        // Show new-user fork for NUF new-users
                        showNufForkDialog(baseActivity, accountUpdate, signupMethod);
                    } else {
                        continueLogin(baseActivity, accountUpdate, signupMethod);
                    }
                },
                () -> {
                    // Restarts the login screen with clear-top and clear-task flags, then finishes
                    // this activity so it does not stay open under the new screen.
                    Intent intent = new Intent(baseActivity, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    baseActivity.startActivity(intent);
                    baseActivity.finish();
                }
        );
    }

    /**
     * Shows the walkthrough for this update. When the dialog reports it has finished, routing
     * resumes through routeAfterWalkthrough with the same update and signup method.
     */
    public static void showWalkthroughDialog(final BaseActivity baseActivity, final AccountUpdate accountUpdate, final int signUpMethod) {

        WalkthroughDialog dialog = WalkthroughDialog.newInstance(accountUpdate);
        dialog.setDismissListener(new WalkthroughDialog.DismissListener() {
            @Override
            public void onFinish() {
                routeAfterWalkthrough(baseActivity, accountUpdate, signUpMethod);
            }
        });
        dialog.show(baseActivity.getSupportFragmentManager(), "walkthrough_dialog");
    }

    /**
     * Passes straight to continueLogin. Both the walkthrough and the fork dialog end here, so a
     * step that must follow either of them belongs in this method.
     */
    public static void routeAfterWalkthrough(final BaseActivity baseActivity, final AccountUpdate accountUpdate, final int signUpMethod) {

        //If no dialog is present, then continue with the login flow
        continueLogin(baseActivity, accountUpdate, signUpMethod);
    }


    /**
     * Shows the new-user fork built from the update's fork options. When the user chooses, the
     * chosen screen number replaces screenName on the shared AccountUpdate, so finishLogin
     * deep-links to that tab. For example, choosing 2 sets the camera screen name.
     */
    public static void showNufForkDialog(final BaseActivity baseActivity, final AccountUpdate accountUpdate, final int signUpMethod) {

        NUFForkDialog dialog = NUFForkDialog.newInstance(accountUpdate.forkOptions);
        dialog.show(baseActivity.getSupportFragmentManager(), "");
        dialog.setListener(new NUFForkDialog.ForkChoiceListener() {
            @Override
            public void onActionSelected(int nufScreen) {

                // The selected screen supercedes the screen from the NUF object, so override it here
                accountUpdate.screenName = getTabScreenName(nufScreen);
                routeAfterWalkthrough(baseActivity, accountUpdate, signUpMethod);
            }
        });
    }

    /**
     * Records the start of a login or signup attempt, with the entry point passed as its source.
     */
    public static void logLoginMethod(String source) {
        AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("Login/Signup Start");
        event.addProperty("source", source);
        event.submit();
    }

    /**
     * Shows the course picker for the update's courses. On selection, the chosen course ids are
     * collected (a null list gives an empty id list) and saved with the account token. The save is
     * bound to the activity lifecycle, so it stops with the activity. Whether the save succeeds or
     * fails, the login continues.
     */
    public static void showCourseModalDialog(final BaseActivity baseActivity, final AccountUpdate accountUpdate, final int signUpMethod) {

        final CourseModalDialog dialog = CourseModalDialog.newInstance(accountUpdate.courses);
        dialog.show(baseActivity.getSupportFragmentManager(), "");
        dialog.setListener(new CourseModalDialog.CourseActionListener() {
            @Override
            public void onCoursesSelected(List<CourseItem> items) {
                List<Integer> ids = new ArrayList<>();
                if (items != null) {
                    for (CourseItem courseItem : items) {
                        ids.add(courseItem.id);
                    }
                }

                ServiceLocator.getInstance()
                        .getAccountRepository()
                        .setCourses(ids, accountUpdate.token)
                        .compose(RxUtils.ioToMain())
                        .compose(baseActivity.bindToLifecycle())
                        .subscribe(aVoid -> {
                            continueLogin(baseActivity, accountUpdate, signUpMethod);
                        }, throwable -> {
                            loginLogger.infoThrowable(throwable, "Error set courses");
                            continueLogin(baseActivity, accountUpdate, signUpMethod);
                        });
            }
        });
    }

    /**
     * Generic login error alert. Support opens a help email and records that choice, while Close
     * only records a cancel. It is the fallback when no server message can be shown, and it also
     * follows the OK button of showErrorDialog.
     */
    public static void showLoginErrorDialog(Context context) {
        AlertDialogBuilder.with(context)
                .setTitle(R.string.all_error)
                .setMessage("There was an error while logging into your account. Please contact Support for more help.")
                .setPositiveButton("Support", (dialog, which) -> {
                    sendFeedbackEmail(context, "support@vendor.example", "HomeworkApp Login/Signup Help");
                    trackSupportOption("login/signup");
                })
                .setNeutralButton("Close", (dialog, which) -> {
                    trackSupportOption("cancel");
                })
                .show();
    }

    /**
     * Three-way support menu. Two buttons open feedback emails with different subjects, and every
     * button, Cancel included, records the option chosen.
     */
    public static void showContactSupportDialog(final Context context) {
        AlertDialogBuilder.with(context)
                .setTitle("Contact Support")
                .setMessage("How can we help you?")
                .setPositiveButton("Login Issues", (dialog, which) -> {
                    sendFeedbackEmail(context, "support@vendor.example", "HomeworkApp Login/Signup Help");
                    trackSupportOption("login/signup");
                })
                .setNeutralButton("Other", (dialog, which) -> {
                    sendFeedbackEmail(context, "support@vendor.example", "HomeworkApp Feedback");
                    trackSupportOption("feedback");
                })
                .setNegativeButton("Cancel", (dialog, which) -> {
                    trackSupportOption("cancel");
                })
                .show();
    }

    /**
     * Entry point for a success reply with no onboarding campaign; it behaves like
     * routeLoginResponse with a null campaign.
     */
    public static void routeLogin(BaseActivity baseActivity, AccountUpdate accountUpdate, int signUpMethod) {
        routeLoginResponse(baseActivity, accountUpdate, signUpMethod, null);
    }


    /**
     * Picks exactly one next step, and the first match wins: gate data, then courses, then fork
     * options, then a positive walkthrough count, else finish. Only the last branch passes the
     * campaign on; the dialog branches end in continueLogin, which sets it to null. For example,
     * an update with both courses and fork options shows only the course picker, and that picker
     * goes straight to continueLogin, so the fork is never shown.
     */
    public static void routeToNextStep(BaseActivity baseActivity, AccountUpdate accountUpdate, int signUpMethod, String campaign) {

        if (accountUpdate.gateData != null) {
            processPendingLogin(baseActivity, accountUpdate, signUpMethod);
        } else if (accountUpdate.courses != null) {
            showCourseModalDialog(baseActivity, accountUpdate, signUpMethod);
        } else if (accountUpdate.forkOptions != null) {
            showNufForkDialog(baseActivity, accountUpdate, signUpMethod);
        } else if (accountUpdate.walkthroughCount > 0) {
            showWalkthroughDialog(baseActivity, accountUpdate, signUpMethod);
        } else {
            finishLogin(baseActivity, accountUpdate, signUpMethod, campaign);
        }
    }

    /**
     * A non-null update is routed step by step. A null one goes straight to finishLogin with a
     * null update and the campaign.
     */
    public static void routeLoginResponse(BaseActivity baseActivity, AccountUpdate accountUpdate, int signUpMethod, String campaign) {

        if (accountUpdate != null) {
            routeToNextStep(baseActivity, accountUpdate, signUpMethod, campaign);
        } else {
            finishLogin(baseActivity, null, signUpMethod, campaign);
        }
    }

    /**
     * Builds a feedback email to the given address and subject. The body leaves room for the
     * user's text above a marker line and then appends the app version, device model, OS release
     * and hardware id. It first targets one mail app's compose activity by its explicit class
     * name. If starting that activity throws, for example because the app is not installed, it
     * falls back to a standard send intent wrapped in a chooser.
     */
    public static void sendFeedbackEmail(final Context con, final String sAddressToSend, final String sTitle) {

        final String sVers = android.os.Build.VERSION.RELEASE;
        final String appVersion = DeviceInfo.getAppVersion();

        final String hid = DeviceInfo.getHardwareId();

        final String sModel = DeviceInfo.getModel();

        // The leading blank lines give the user space to type above the marker. The placeholders
        // take, in order, the app version, model, OS release and hardware id.
        final String msg = String.format("\n\n\n^^please enter feedback ABOVE^^\n\nApp Version: %s\nDevice: %s \n Android Version: %s\nHID: %s",
                appVersion, sModel, sVers, hid);

        // Try the Gmail composer first, then fall back to a chooser
        try {
            final Intent intent1 = new Intent(Intent.ACTION_SENDTO);
            // NEW_TASK lets the activity start even when con is not an activity context.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent1.setType("plain/text");
            intent1.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
            intent1.putExtra(Intent.EXTRA_EMAIL, new String[]{sAddressToSend});
            intent1.putExtra(Intent.EXTRA_SUBJECT,
                    sTitle);
            intent1.putExtra(Intent.EXTRA_TEXT, msg);
            con.startActivity(intent1);
        } catch (final Throwable e) {
            final Intent intent = new Intent(Intent.ACTION_SEND);

            // The message/rfc822 type keeps the chooser to apps that declare they handle email.
            intent.setType("message/rfc822");

            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{sAddressToSend});
            intent.putExtra(Intent.EXTRA_SUBJECT,
                    sTitle);
            intent.putExtra(Intent.EXTRA_TEXT, msg);
            final Intent intent2 = Intent.createChooser(intent, "Send Email");
            con.startActivity(intent2);
        }
    }

    /**
     * Sends a Signup or a Login analytics event for the current user, and sends nothing for method
     * 0. Methods 3, 2 and 7 each have their own label, and every other value is labelled phone.
     * The current user is read with a blocking call, then identified to analytics. A non-empty id
     * combined with the new-user flag gives a Signup event, which also clears the first-time flag
     * and sets the default analytics properties. Otherwise a Login event reports success, the
     * method and the first-time flag.
     */
    public static void trackSignupSuccess(int signUpMethod) {
        if (signUpMethod == 0) {
            return;
        }

        User user = (User) ServiceLocator.getInstance().getAccountRepository().getCurrentUser().blockingGet();
        String userID = user.getId();

        String loginMethod;
        if (signUpMethod == 3) {
            loginMethod = "facebook";
        } else if (signUpMethod == 2) {
            loginMethod = "email";
        } else if (signUpMethod == 7) {
            loginMethod = "preset";
        } else {
            loginMethod = "phone";
        }

        AnalyticsManager.getInstance().identifyUser(user);

        if (!StringUtils.isEmpty(userID) && user.isNewUser()) {
            AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("Signup");
            event.withUserId(userID);
            event.addProperty("signup_method", loginMethod);
            event.addProperty("type", user.hasFeature("chat-onramp") ? 1 : 0);
            event.submit();
            // Login events read Account.isFirstTime, so once this flag is cleared they report NO.
            Account.setFirstTime(false);

            AnalyticsManager.getInstance().setDefaultProperties(user);

        } else {
            AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("Login");
            event.withUserId(userID);
            event.addProperty("login_status", "success");
            event.addProperty("login_method", loginMethod);
            event.addProperty("first_time", Account.isFirstTime() ? "YES" : "NO");
            event.submit();
        }
    }


    /**
     * Finishes without a campaign; the dialog steps and the gate check all come back through here.
     */
    public static void continueLogin(BaseActivity baseActivity, AccountUpdate accountUpdate, int signUpMethod) {
        finishLogin(baseActivity, accountUpdate, signUpMethod, null);
    }

    /**
     * Final step of every accepted login. It saves the account, then waits on a session update and
     * after that on a preferences sync, each as a blocking call inside the chain. So the
     * subscriber runs only after all three have completed, and a failure in any of them goes to
     * the error handler instead. On success it records analytics, hides the progress indicator,
     * initializes the session manager, opens the main screen, and then opens the what's-new screen
     * if the update carries one.
     */
    public static void finishLogin(final BaseActivity baseActivity, final AccountUpdate accountUpdate, final int signUpMethod, final String onboardingCampaign) {

        ServiceLocator.getInstance()
                .getAccountRepository().saveAccount(accountUpdate, true)
                .map(aVoid -> {
                    ServiceLocator.getInstance().getSession().update().blockingFirst();
                    return true;
                })
                .map(aVoid -> {
                    ServiceLocator.getInstance().getPreferences().sync().blockingGet();
                    return true;
                })
                .compose(baseActivity.bindToLifecycle())
                .compose(RxUtils.<Boolean>ioToMain())
                .subscribe(aBoolean -> {
                    trackSignupSuccess(signUpMethod);

                    baseActivity.hideProgress();

                    // Initialize global session manager
                    ((SessionManager) ServiceLocator.getInstance().getSession().getManager().blockingGet()).initialize();

                    // The deep link carries the screen name, which the fork dialog may have
                    // overwritten, and the campaign, which is null on every path through
                    // continueLogin.
                    Intent intent = MainActivity.createDeepLinkIntent(baseActivity, accountUpdate.screenName, onboardingCampaign);

                    baseActivity.startActivity(intent);

                    // What's new is started after the main screen, so it opens on top of it.
                    WhatNewsInfo whatNewsInfo = accountUpdate.whatsNew;

                    if (whatNewsInfo != null) {
                        // Show what's new activity
                        baseActivity.startActivity(WhatNewsActivity.createIntent(baseActivity, whatNewsInfo.content));
                    }

                }, e -> {
                    // Failures are logged, the progress indicator is hidden and an error dialog is shown.
                    loginLogger.infoThrowable(e, "processSuccessfulLoginWithResponse");
                    // The progress indicator is hidden on failure too, so it does not stay on
                    // screen after a failed login.
                    baseActivity.hideProgress();
                    showLoginErrorDialog(baseActivity);
                });


    }


    /**
     * The error object of a failure body, or null when the body is empty, is not JSON or has none.
     */
    private static MessageResponse.MessageData readError(String responseBody) {
        try {
            MessageResponse response = JsonParser.parse(responseBody, MessageResponse.class);
            return response == null ? null : response.error;
        } catch (Exception e) {
            // Parse errors are logged and swallowed, so callers only have to handle a null result.
            loginLogger.infoThrowable(e, "parse failure body");
            return null;
        }
    }

    /**
     * Shows the given message in an error alert. Pressing OK then opens the generic login error
     * dialog with its support option.
     */
    public static void showErrorDialog(Activity activity, String error) {

        AlertDialogBuilder.with(activity)
                .setTitle(R.string.all_error)
                .setMessage(error)
                .setPositiveButton(R.string.all_ok, (dialog, which) -> {
                    showLoginErrorDialog(activity);
                })
                .show();
    }

    /**
     * Handles a failed login by parsing the body as an AuthResponse and branching on its message
     * text. For user-not-found, it opens grade selection for signup (request code 4) when signup
     * is allowed, and otherwise shows an error alert. The preset-account message clears the stored
     * preset accounts and opens the preset screen. The writing-permission message, matched
     * ignoring case, points the user to the web app. Any other message is shown as a toast,
     * triggers a background logout, and is recorded as a failed Login. If anything in the try
     * throws, the body's error object is shown when it has one, and otherwise the generic error
     * dialog appears.
     */
    public static void handleLoginFailure(BaseActivity baseActivity, int signUpMethod, int code, String responseBody, String emailOrPhone) {
        // Only 3 and 2 get their own label here; every other value, 7 included, is labelled phone,
        // unlike in trackSignupSuccess.
        String loginMethod;
        if (signUpMethod == 3) {
            loginMethod = "facebook";
        } else if (signUpMethod == 2) {
            loginMethod = "email";
        } else {
            loginMethod = "phone";
        }

        try {
            boolean showSignUp = AppPrefs.isAllowedToSignUp(true);
            // Parsing sits inside the try, so a body that is not AuthResponse JSON, or a null
            // parse result whose message is then read, ends up in the catch below.
            AuthResponse authResponse = JsonParser.parse(responseBody, AuthResponse.class);

            // Both matches are exact and case-sensitive, unlike the writing-permission check
            // below. For example, a message of "user not found." falls through to the toast
            // branch.
            boolean couldntFindUser = "User not found.".equals(authResponse.message);
            boolean shouldLoginAsPreset = "TRIO whitelisted email should login with preset account.".equals(authResponse.message);
            if (couldntFindUser) {
                if (showSignUp) {
                    // Show select grade screen for signup
                    baseActivity.startActivityForResult(SelectGradeActivity.createIntent(baseActivity, emailOrPhone, signUpMethod), 4);
                } else {
                    AlertDialogBuilder.with(baseActivity)
                            .setCancelable(false)
                            .setTitle(R.string.all_error)
                            .setMessage(authResponse.message)
                            .setPositiveButton(R.string.all_ok, (dialog, which) -> {
                                dialog.dismiss();
                            })
                            .show();
                }
            } else if (shouldLoginAsPreset) {
                // Should open preset sign in screen when the user is not able to sign in with email
                PresetAccountManager.getInstance().clear();
                // Reads email and canLogin from the response's data object. If that object is
                // missing, the exception goes to the catch, and the error dialog appears after the
                // preset accounts have already been cleared.
                handlePresetAccountResult(baseActivity, authResponse.data.email, authResponse.data.canLogin, baseActivity.getString(R.string.preset_error_wrong_signup_method));

                final AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("Login");
                event.addProperty("login_status", "failure");
                event.addProperty("login_method", loginMethod);
                event.addProperty("message", authResponse.message);
                event.submit();
            } else if ("You don't have permission to ask Writing questions".equalsIgnoreCase(authResponse.message)) {
                // Ask user to use the web application
                AlertDialogBuilder.with(baseActivity)
                        .setTitle(R.string.visit_web_application_title)
                        .setMessage(R.string.visit_web_application_message)
                        .setPositiveButton(R.string.all_ok, (dialog, which) -> dialog.dismiss())
                        .show();
            } else {
                // The server message is shown as it is. The logout that follows is not bound to
                // the activity lifecycle, and only its failure is logged.
                baseActivity.showToast(authResponse.message, Toast.LENGTH_LONG);

                // Log out on failure
                ServiceLocator.getInstance().getAccountRepository().logout()
                        .compose(RxUtils.<Boolean>ioToMain())
                        .subscribe(aVoid -> {
                        }, e1 -> {
                            loginLogger.infoThrowable(e1, "logout on login error");
                        });

                final AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("Login");
                event.addProperty("login_status", "failure");
                event.addProperty("login_method", loginMethod);
                event.addProperty("message", authResponse.message);
                event.submit();
            }
        } catch (Exception e) {
            // Show the error message from the response, if there is one
            MessageResponse.MessageData error = readError(responseBody);
            if (error != null) {
                showErrorDialog(baseActivity, error.message);
            } else {
                showLoginErrorDialog(baseActivity);
            }
        }

        // Runs after both the normal branches and the catch.
        loginLogger.debug("onLoginFail");
    }

    /**
     * Same decision tree as handleLoginFailure, for the verify-code screen, with these
     * differences. Grade selection is opened with the response's contact plus the phone and
     * account id. Errors go to the activity's own showError instead of an alert or a toast. When
     * the body cannot be parsed, an error is shown only if the body has an error object. No debug
     * line is logged.
     */
    public static void handleVerifyCodeFailure(VerifyCodeActivity baseActivity, int signUpMethod, int code, String responseBody, String phone, String accountId) {
        String loginMethod;
        if (signUpMethod == 3) {
            loginMethod = "facebook";
        } else if (signUpMethod == 2) {
            loginMethod = "email";
        } else {
            loginMethod = "phone";
        }

        try {
            boolean showSignUp = AppPrefs.isAllowedToSignUp(true);
            AuthResponse authResponse = JsonParser.parse(responseBody, AuthResponse.class);

            boolean couldntFindUser = "User not found.".equals(authResponse.message);
            boolean shouldLoginAsPreset = "TRIO whitelisted email should login with preset account.".equals(authResponse.message);
            if (couldntFindUser) {
                if (showSignUp) {
                    // Show select grade screen for signup
                    baseActivity.startActivityForResult(SelectGradeActivity.createIntentWithContact(baseActivity, authResponse.data.contact, signUpMethod, phone, accountId), 4);
                } else {
                    baseActivity.showError(authResponse.message);
                }
            } else if (shouldLoginAsPreset) {
                // Should open preset sign in screen when the user is not able to sign in with email
                PresetAccountManager.getInstance().clear();
                handlePresetAccountResult(baseActivity, authResponse.data.email, authResponse.data.canLogin, baseActivity.getString(R.string.preset_error_wrong_signup_method));

                final AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("Login");
                event.addProperty("login_status", "failure");
                event.addProperty("login_method", loginMethod);
                event.addProperty("message", authResponse.message);
                event.submit();
            } else if ("You don't have permission to ask Writing questions".equalsIgnoreCase(authResponse.message)) {
                // Ask user to use the web application
                AlertDialogBuilder.with(baseActivity)
                        .setTitle(R.string.visit_web_application_title)
                        .setMessage(R.string.visit_web_application_message)
                        .setPositiveButton(R.string.all_ok, (dialog, which) -> dialog.dismiss())
                        .show();
            } else {
                // As in handleLoginFailure, the message is shown, a background logout runs with
                // only its failure logged, and a failed Login event is recorded.
                baseActivity.showError(authResponse.message);

                // Log out on failure
                ServiceLocator.getInstance().getAccountRepository().logout()
                        .compose(RxUtils.<Boolean>ioToMain())
                        .subscribe(aVoid -> {
                        }, e1 -> {
                            loginLogger.infoThrowable(e1, "logout on login error");
                        });

                final AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("Login");
                event.addProperty("login_status", "failure");
                event.addProperty("login_method", loginMethod);
                event.addProperty("message", authResponse.message);
                event.submit();
            }
        } catch (Exception e) {
            // Show the error message from the response, if there is one
            MessageResponse.MessageData error = readError(responseBody);
            if (error != null) {
                showErrorDialog(baseActivity, error.message);
            }
        }
    }

    /**
     * Sends the grade and token to the repository and passes 3 as the request code.
     * handleSignUpRequest forwards that code to routeLogin, where it becomes the signup method.
     */
    public static void signUpWithEmail(final BaseActivity baseActivity, final String contact, final int grade, final String facebookToken) {
        Observable<AuthResponse> newUserObservable = ServiceLocator.getInstance().getAccountRepository().signUp(contact, 1, grade, facebookToken);
        handleSignUpRequest(baseActivity, newUserObservable, 3);
    }

    /**
     * Password signup; like signUpWithEmail, it passes 3 on as the signup method.
     */
    public static void signUpWithCredentials(final BaseActivity baseActivity, final String contact, final int grade, final String password, final String name) {
        Observable<AuthResponse> newUserObservable = ServiceLocator.getInstance().getAccountRepository().signUp(contact, 1, grade, password, name);
        handleSignUpRequest(baseActivity, newUserObservable, 3);
    }

    /**
     * Phone signup with an empty string in the argument slot after grade. The caller's request
     * code becomes the signup method for routing and analytics.
     */
    public static void signUpWithPhone(final BaseActivity baseActivity, final String contact, final int grade, String firstName, final int requestCode, String lastName, String countryCode) {
        Observable<AuthResponse> newUserObservable = ServiceLocator.getInstance().getAccountRepository().signUp(contact, 1, grade, "", firstName, lastName, countryCode);
        handleSignUpRequest(baseActivity, newUserObservable, requestCode);
    }

    /**
     * Phone signup that also sends a user token and role, with the same forwarding of the request
     * code as the signup method.
     */
    public static void signUpWithPhoneAndPromo(final BaseActivity baseActivity, final String contact, final int grade, String firstName, String lastName, final int requestCode, String userToken, String role) {
        Observable<AuthResponse> newUserObservable = ServiceLocator.getInstance().getAccountRepository().signUp(contact, 1, grade, firstName, lastName, userToken, role);
        handleSignUpRequest(baseActivity, newUserObservable, requestCode);
    }

    /**
     * Shows progress, runs the signup bound to the activity lifecycle, and hides progress on
     * either outcome. A reply is routed with routeLogin, using requestCode as the signup method.
     * If the failure is an UnsuccessfulRequestException, its body is parsed so the server message
     * can be shown; any other throwable shows the generic signup error text.
     */
    public static void handleSignUpRequest(final BaseActivity baseActivity, Observable<AuthResponse> newUserObservable, final int requestCode) {
        baseActivity.showProgress(0, R.string.logging_up);
        newUserObservable
                .compose(baseActivity.bindToLifecycle())
                .compose(RxUtils.<AuthResponse>ioToMain())
                .subscribe(authResponse -> {
                    baseActivity.hideProgress();
                    routeLogin(baseActivity, authResponse, requestCode);
                }, throwable -> {
                    baseActivity.hideProgress();
                    if (throwable instanceof UnsuccessfulRequestException) {
                        final UnsuccessfulRequestException unsuccessfulRequestException = (UnsuccessfulRequestException) throwable;
                        AuthResponse response = JsonParser.parse(unsuccessfulRequestException.body, AuthResponse.class);

                        AlertDialogBuilder.with(baseActivity)
                                .setTitle(R.string.all_oops)
                                .setMessage(response.message)
                                .setPositiveButton(R.string.all_ok, null)
                                .show();
                    } else {
                        AlertDialogBuilder.with(baseActivity)
                                .setTitle(R.string.all_oops)
                                .setMessage(R.string.login_signup_error_message)
                                .setPositiveButton(R.string.all_ok, null)
                                .show();
                    }
                });
    }

    /**
     * Opens the preset-account picker with the email, the canLogin flag and an error text. It
     * clears nothing itself; the failure handlers clear PresetAccountManager before calling it.
     */
    public static void handlePresetAccountResult(BaseActivity baseActivity, String email, boolean canLogin, String error) {
        Intent intent = SelectPresetAccountActivity.createIntent(baseActivity, email, canLogin, error);
        baseActivity.startActivity(intent);
    }

    /**
     * Returns true and shows the web-app alert only for the writing-permission message, compared
     * ignoring case. Null or empty input, and any other text, return false and show nothing.
     */
    public static boolean showWritingPermissionError(BaseActivity baseActivity, String error) {
        if (StringUtils.isEmpty(error)) {
            return false;
        }

        if (error.equalsIgnoreCase("You don't have permission to ask Writing questions")) {
            AlertDialogBuilder.with(baseActivity)
                    .setTitle(R.string.visit_web_application_title)
                    .setMessage(R.string.visit_web_application_message)
                    .setPositiveButton(R.string.all_ok, null)
                    .show();
            return true;
        }

        return false;
    }
}
