/*
 * Drives the app's rating and feedback flows from a BaseActivity: a custom rate dialog, the Play
 * in-app review, rate or remind posts to the server API, the store page, and support emails. Each
 * email method reads the current user from the account repository and builds a body of device, app
 * version and account details. It first tries to start the Gmail compose activity directly and, if
 * that throws, falls back to a chooser over apps handling message/rfc822. Analytics events are
 * submitted when a prompt is shown and when a rate-dialog choice is made.
 */
package gotit;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseActivity;

public class AppRatingHelper {

    /**
     * Shared logger tagged "RateMe"; the review flow and both server rate calls write their
     * outcomes and errors here.
     */
    public static final Logger2 log = Logger2.create().tag("RateMe").clearContext();

    /**
     * Records a display event, then inflates the rate layout into a cancelable dialog and wires
     * its two buttons. series goes only to the server call, and source tags both analytics events.
     * Cancelling the dialog sends nothing to the server and logs no choice.
     */
    public static void showRateDialog(BaseActivity activity, String series, String source) {

        {
            AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("Rating Prompt Display");
            event.putAttribute("rate_source", source);
            event.submit();
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_expert_rate_app, null, false);
        Dialog dialog = AlertDialogBuilder.with(activity).setCancelable(true).setView(view).show();

        // The dialog is dismissed before the server call starts, and the choice is logged at once
        // rather than after the server replies.
        view.findViewById(R.id.button_rate_sure).setOnClickListener(v -> {
            dialog.dismiss();
            sendRateAndOpenStore(activity, series);
            logRateEvent(source, "rate");
        });
        // "Later" posts a "remind" rate for the same series instead of opening the store.
        view.findViewById(R.id.button_rate_later).setOnClickListener(v -> {
            dialog.dismiss();
            sendRemindRequest(activity, series);
            logRateEvent(source, "remind later");
        });
    }

    /**
     * General support email to a fixed recipient with subject "App Feedback". It returns early
     * when the activity is finishing and otherwise submits a "Send Feedback" event keyed by the
     * user id before composing.
     */
    public static void sendFeedback(BaseActivity activity) {
        if (activity.isFinishing()) {
            return;
        }

        User user = (User) ServiceLocator.getInstance().getAccountRepository().getCurrentUser().getValue();

        {
            AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("Send Feedback");
            event.putAttribute("uid", user.getId());
            event.submit();
        }

        String deviceModel = DeviceInfo.getDeviceName();
        // A null or empty phone number becomes "N/A", so that line of the body is never blank.
        String phoneNumber = user.getPhoneNumber() != null && user.getPhoneNumber().length() > 0 ? user.getPhoneNumber() : "N/A";
        String androidVersion = android.os.Build.VERSION.RELEASE;
        String version = DeviceInfo.getAppVersion();
        String hid = DeviceInfo.getHid();
        // Joins three account fields with " : ", e.g. "a : b : c".
        String additionalInfo = String.format("%s : %s : %s", user.getAccountInfo(), user.getAccountStatus(), user.getAccountDetails());
        // The marker line sits after three blank lines, so the user types above it and the device
        // block stays at the end of the message.
        String devInfoAppend = String.format("\n\n\n^^please enter feedback ABOVE^^\n\n" +
                "App Version: %s\nDevice: %s \nAndroid Version: %s\nHID: %s\nUser ID: %s\nPhone Number: %s\nAdditional Information: %s", version, deviceModel, androidVersion,
                hid, user.getId(), phoneNumber, additionalInfo);


        boolean sent = false;
        try {
            // The first attempt names the Gmail compose activity explicitly. If it cannot be
            // started, startActivity throws, the catch takes any Throwable, and sent stays false.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            emailIntent.setType("plain/text");
            emailIntent.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "App Feedback");
            emailIntent.putExtra(Intent.EXTRA_TEXT, devInfoAppend);
            activity.startActivity(emailIntent);
            sent = true;
        } catch (Throwable ex) {
        }

        // Gmail is not available: fall back to any mail client
        if (!sent) {
            final Intent sendFeedback = new Intent(Intent.ACTION_SEND);
            sendFeedback.setType("message/rfc822");
            sendFeedback.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
            sendFeedback.putExtra(Intent.EXTRA_SUBJECT, "App Feedback");
            sendFeedback.putExtra(Intent.EXTRA_TEXT, devInfoAppend);

            // The chooser lets the user pick any app that accepts message/rfc822, with the same
            // recipient, subject and body as the first attempt.
            activity.startActivity(Intent.createChooser(sendFeedback, "Send Email"));
        }
    }

    /**
     * Same two-step email as sendFeedback, but the caller supplies the recipient and subject. It
     * returns silently when no user is signed in, submits no analytics event and does not check
     * whether the activity is finishing.
     */
    public static void sendFeedbackEmail(BaseActivity activity, String email, String subject) {
        User user = (User) ServiceLocator.getInstance().getAccountRepository().getCurrentUser().getValue();

        if(user==null)
            return;

        String userId = user.getId();
        String deviceModel = DeviceInfo.getDeviceName();
        String androidVersion = android.os.Build.VERSION.RELEASE;
        String deviceId = DeviceInfo.getHid();
        String version = DeviceInfo.getAppVersion();
        String phoneNumber = user.getPhoneNumber() != null && user.getPhoneNumber().length() > 0 ? user.getPhoneNumber() : "N/A";
        String additionalInfo = String.format("%s : %s : %s", user.getAccountInfo(), user.getAccountStatus(), user.getAccountDetails());

        String devInfoAppend = String.format("\n\n\n^^please enter feedback ABOVE^^\n\n" +
                "App Version: %s\nDevice: %s \nAndroid Version: %s\nHID: %s\nUser ID: %s\nPhone Number: %s\nAdditional Information: %s", version, deviceModel, androidVersion,
                deviceId, userId, phoneNumber, additionalInfo);


        boolean sent = false;
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            emailIntent.setType("plain/text");
            emailIntent.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(Intent.EXTRA_TEXT, devInfoAppend);
            activity.startActivity(emailIntent);
            sent = true;
        } catch (Throwable ex) {
        }

        if (!sent) {
            final Intent sendFeedback = new Intent(Intent.ACTION_SEND);
            sendFeedback.setType("message/rfc822");
            sendFeedback.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            sendFeedback.putExtra(Intent.EXTRA_SUBJECT, subject);
            sendFeedback.putExtra(Intent.EXTRA_TEXT, devInfoAppend);

            activity.startActivity(Intent.createChooser(sendFeedback, "Send Email"));
        }
    }

    /**
     * Variant for a low rating of an expert answer, with the fixed subject "App Low Rating
     * Feedback". It submits the same "Send Feedback" event as sendFeedback.
     */
    public static void sendLowRatingFeedback(BaseActivity activity, String expertId, String questionId) {
        if (activity.isFinishing()) {
            return;
        }

        User user = (User) ServiceLocator.getInstance().getAccountRepository().getCurrentUser().getValue();

        {
            AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("Send Feedback");
            event.putAttribute("uid", user.getId());
            event.submit();
        }

        String deviceModel = DeviceInfo.getDeviceName();
        String phoneNumber = user.getPhoneNumber() != null && user.getPhoneNumber().length() > 0 ? user.getPhoneNumber() : "N/A";
        String androidVersion = android.os.Build.VERSION.RELEASE;
        String version = DeviceInfo.getAppVersion();
        String hid = DeviceInfo.getHid();
        String additionalInfo = String.format("%s : %s : %s", user.getAccountInfo(), user.getAccountStatus(), user.getAccountDetails());
        // Example: questionId "q1" and expertId "e9" put "Question ID: q1" and then "Expert ID:
        // e9" directly under the marker, ahead of the app version.
        String devInfoAppend = String.format("\n\n\n^^please enter feedback ABOVE^^\n\nQuestion ID: %s\n" +
                "Expert ID: %s\nApp Version: %s\nDevice: %s \nAndroid Version: %s\nHID: %s\nUser ID: %s\nPhone Number: %s\nAdditional Information: %s", questionId, expertId, version, deviceModel, androidVersion,
                hid, user.getId(), phoneNumber, additionalInfo);


        boolean sent = false;
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            emailIntent.setType("plain/text");
            emailIntent.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "App Low Rating Feedback");
            emailIntent.putExtra(Intent.EXTRA_TEXT, devInfoAppend);
            activity.startActivity(emailIntent);
            sent = true;
        } catch (Throwable ex) {
        }

        if (!sent) {
            final Intent sendFeedback = new Intent(Intent.ACTION_SEND);
            sendFeedback.setType("message/rfc822");
            sendFeedback.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
            sendFeedback.putExtra(Intent.EXTRA_SUBJECT, "App Low Rating Feedback");
            sendFeedback.putExtra(Intent.EXTRA_TEXT, devInfoAppend);

            activity.startActivity(Intent.createChooser(sendFeedback, "Send Email"));
        }
    }

    /**
     * Shows the Play in-app review instead of the custom dialog. It submits the same "Rating
     * Prompt Display" event as showRateDialog, so only the source attribute tells the two apart.
     */
    public static void requestReview(BaseActivity activity, String source, boolean isDailyCall) {
        {
            AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("Rating Prompt Display");
            event.putAttribute("rate_source", source);
            event.submit();
        }

        ReviewManager manager;
        // FakeReviewManager from the Play Core testing package completes the flow without showing
        // real review UI; the real manager comes from ReviewManagerFactory.
        if (isDailyCall)
            manager = new FakeReviewManager(activity);
        else
            manager = ReviewManagerFactory.create(activity);

        ReviewManager reviewManager = manager;
        // requestReviewFlow resolves asynchronously, and only a successful result is passed to
        // launchReviewFlow. The "finished" log fires whether or not a review was left, since the
        // Play review API does not report that.
        manager.requestReviewFlow().addOnCompleteListener(r -> {
            if (r.isSuccessful()) {
                Task launchTask = reviewManager.launchReviewFlow(activity, r.getResult());
                log.infoFormat("launch review flow", new Object[0]);
                launchTask.addOnCompleteListener(done -> log.infoFormat("launch review flow finished", new Object[0]));
            } else {
                // On failure only the exception is logged, and nothing is shown to the user.
                log.infoThrowable(r.getException(), "request review flow");
            }
        });
    }

    /**
     * Posts a "remind" rate for the series through the activity's lifecycle binding and
     * RxUtils.ioToMain. The success payload is discarded and failures are only logged, so the user
     * sees nothing either way.
     */
    public static void sendRemindRequest(BaseActivity activity, String seriesId) {
        ServiceLocator.getInstance().getServerApi().sendRate(seriesId, "remind").compose(activity.bindToLifecycle()).compose(RxUtils.ioToMain()).subscribe(r -> {
        }, e -> {
            log.infoThrowable(e, "sendRate remind");
        });
    }

    /**
     * Email whose body opens with the caller's reason text, followed by the device block and a
     * trailing PRVC line. No marker line is added because the reason fills the top. It returns
     * silently when no user is signed in.
     */
    public static void sendReasonFeedback(BaseActivity activity, String subject, String reason) {
        User user = (User) ServiceLocator.getInstance().getAccountRepository().getCurrentUser().getValue();

        if(user==null)
            return;

        String deviceModel = DeviceInfo.getDeviceName();
        String phoneNumber = user.getPhoneNumber() != null && user.getPhoneNumber().length() > 0 ? user.getPhoneNumber() : "N/A";
        String androidVersion = android.os.Build.VERSION.RELEASE;
        String version = DeviceInfo.getAppVersion();
        String hid = DeviceInfo.getHid();
        String additionalInfo = String.format("%s : %s : %s", user.getAccountInfo(), user.getAccountStatus(), user.getAccountDetails());
        // Example: reason "Too slow" gives "Too slow", a blank line, then "App Version: ..."
        // through "Additional Information: ...", and finally "PRVC".
        String devInfoAppend = String.format("%s\n\n" +
                "App Version: %s\nDevice: %s \nAndroid Version: %s\nHID: %s\nUser ID: %s\nPhone Number: %s\nAdditional Information: %s\nPRVC", reason, version, deviceModel, androidVersion,
                hid, user.getId(), phoneNumber, additionalInfo);


        boolean sent = false;
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            emailIntent.setType("plain/text");
            emailIntent.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(Intent.EXTRA_TEXT, devInfoAppend);
            activity.startActivity(emailIntent);
            sent = true;
        } catch (Throwable ex) {
        }

        if (!sent) {
            final Intent sendFeedback = new Intent(Intent.ACTION_SEND);
            sendFeedback.setType("message/rfc822");
            sendFeedback.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
            sendFeedback.putExtra(Intent.EXTRA_SUBJECT, subject);
            sendFeedback.putExtra(Intent.EXTRA_TEXT, devInfoAppend);

            activity.startActivity(Intent.createChooser(sendFeedback, "Send Email"));
        }

    }

    /**
     * Submits one "Rating Prompt" event carrying where the prompt came from and the chosen action,
     * e.g. source "home" with status "rate".
     */
    public static void logRateEvent(String source, String action) {
        AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("Rating Prompt");
        event.putAttribute("rate_source", source);
        event.putAttribute("rate_status", action);
        event.submit();
    }

    /**
     * Opens the store listing for BillingManager's package name as an http URL via ACTION_VIEW.
     * Any exception from starting it, such as no handling app, is swallowed.
     */
    public static void openPlayStore(BaseActivity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + BillingManager.getAppPackageName())));
        } catch (Exception ignored) {
        }
    }


    /**
     * The store opens only after the server call emits a result. If the call fails, the error is
     * logged and the store never opens.
     */
    public static void sendRateAndOpenStore(BaseActivity activity, String seriesId) {
        ServiceLocator.getInstance().getServerApi().sendRate(seriesId, "rate").compose(activity.bindToLifecycle()).compose(RxUtils.ioToMain()).subscribe(r -> {
            openPlayStore(activity);
        }, e -> {
            log.infoThrowable(e, "sendRate Sure");
        });

    }

}
