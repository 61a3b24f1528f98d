/*
 * Fetches a GCM token on the IntentService worker thread and saves it in AppPrefs. If anything in
 * the try block throws, an empty token is stored in its place, so a failed attempt still
 * overwrites the saved value.
 */
package co.oblemex.android.receiver.gcm;

import android.app.IntentService;
import android.content.Intent;

import gotit.AppPrefs;
import gotit.InstanceID;
import gotit.Logger2;

public class RegistrationIntentService extends IntentService {

    public final static Logger2 LOG = Logger2.create().tag("GCM Listener").clearContext();
    private static final String[] TOPICS = { "global" };

    public RegistrationIntentService() {
        // IntentService uses this name for its worker thread.
        super(IntentService.class.getSimpleName());
    }

    @Override
    public void onHandleIntent(Intent intent) {
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken("YOUR_GCM_SENDER_ID", "GCM", null);
            LOG.infoFormat("GCM Token received");

            AppPrefs.setPushNotificationToken(token);
        } catch (Exception ex) {
            AppPrefs.setPushNotificationToken("");
        }
    }
}
