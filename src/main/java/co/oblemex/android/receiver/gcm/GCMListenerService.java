/*
 * Turns incoming GCM push messages into either a status-bar notification or a count update.
 * onMessageReceived pulls the text and ids out of the data bundle, lets pinpoint keys replace the
 * title and body, and picks a fallback title. It then packs the result into a PushPayload for
 * handleMessage. A signed-out user gets a notification that opens SplashActivity with the question
 * and message ids. A signed-in user only has the stored notification count raised and a
 * NotificationChangeEvent posted.
 */
package co.oblemex.android.receiver.gcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import co.oblemex.android.R;
import co.oblemex.android.screens.splash.SplashActivity;

import com.google.android.gms.gcm.GcmListenerService;

import gotit.Account;
import gotit.BillingManager;
import gotit.Logger2;
import gotit.NotificationChangeEvent;
import gotit.PushPayload;
import org.greenrobot.eventbus.EventBus;

public class GCMListenerService extends GcmListenerService {

    public final static Logger2 LOG = Logger2.create()
            .tag("GCM Listener")
            .clearContext();

    @Override
    public void onMessageReceived(String senderId, Bundle data) {
        LOG.infoFormat("onMessageReceived");
        String action = data.getString("a");
        String method = data.getString("m");
        String msgTitle = data.getString("title");
        String questionId = data.getString("qid");
        String msgBody = data.getString("message");
        String mpMessage = data.getString("mp_message");
        String messageId = data.getString("message_id");
        String responseId = data.getString("response_id");

        // A pinpoint title or body, when its key is present, overrides the plain title and message
        // read above, even if the stored value is null.
        if(data.containsKey("pinpoint.notification.title")){
            msgTitle = data.getString("pinpoint.notification.title");
        }

        if(data.containsKey("pinpoint.notification.body")){
            msgBody = data.getString("pinpoint.notification.body");
        }


        LOG.infoFormat("GCM Push :" + msgBody);

        boolean isMsgFeature = false;

        // A push counts as a question message only when qid parses to a positive long. For
        // example, "42" sets the flag, while "0", "-5" or "abc" leave it false, and the parse
        // error is swallowed.
        if (!TextUtils.isEmpty(questionId) && questionId != null) {
            try {
                Long longId = Long.parseLong(questionId);
                if (longId > 0) isMsgFeature = true;
            } catch (Exception ex) {
            }
        }

        // Only a push that is not a question message may replace its title and body with
        // mp_message.
        if (!isMsgFeature && !TextUtils.isEmpty(mpMessage)) {
            msgTitle = "PhotoStudy";
            msgBody = mpMessage;
        }

        // A missing or empty title, or "GotIt!" in any letter case, becomes "PhotoStudy", so the
        // payload always carries a non-empty title.
        if (msgTitle == null || TextUtils.isEmpty(msgTitle) || msgTitle.equalsIgnoreCase("GotIt!")) {
            msgTitle = "PhotoStudy";
        }

        PushPayload payload = new PushPayload(action, method, msgTitle,

                questionId, msgBody, messageId,responseId);
        handleMessage(payload, data);
    }

    /**
     * Returns the fixed channel id "all" and, on Android O and later, first registers that
     * channel. Registering an existing id again does not change its importance, so this can run
     * before every notification.
     */
    public final String createChannelId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            CharSequence name = "Default Notifications";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel("all", name, importance);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(mChannel);

        }
        return "all";
    }

    public final void incrementNotificationCount() {
        Account.setNotificationCount(Account.getNotificationCount() + 1);
        EventBus.getDefault().post(new NotificationChangeEvent());
    }

    public final void showNotification(PushPayload payload, Bundle data) {
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(this, createChannelId());
        } else
            builder = new NotificationCompat.Builder(this);

        builder.setSmallIcon(R.drawable.png_logo_notifi).setContentTitle(payload.title)
                .setContentText((CharSequence) payload.message)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(payload.message));

        builder.setColor(0xFF411BD0);
        builder.setAutoCancel(true);
        builder.setDefaults(3);

        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("selected_question", payload.questionId);
        intent.putExtra("EXTRA_QUESTION_MESSAGE_ID", payload.messageId);
        intent.putExtra("EXTRA_QUESTION_RESPONSE_ID", payload.responseId);
        intent.putExtra("EXTRA_NOTIFICATION_ACTION", payload.action);
        if(data!=null){
            // The whole push bundle is merged after the explicit extras. A bundle key with one of
            // the same names would therefore replace the value set above.
            intent.putExtras(data);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The random id lies between 0 and 999999 and serves as both the PendingIntent request
        // code and the notification id. As a result, most pushes get their own intent and do not
        // replace an earlier notification.
        double random = java.lang.Math.random() * 1000000;
        int idNotify = (int) random;
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(this, idNotify, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(resultPendingIntent);
        NotificationManager mNotifyMgr =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        LOG.infoFormat("id: IdNotify" + idNotify);
        mNotifyMgr.notify(idNotify, builder.build());
    }

    public void handleMessage(PushPayload payload, Bundle data) {
        boolean isLogined = BillingManager.isLoggedIn();
        if (!isLogined) {
            showNotification(payload, data);
        } else {
            incrementNotificationCount();
        }
    }
}
