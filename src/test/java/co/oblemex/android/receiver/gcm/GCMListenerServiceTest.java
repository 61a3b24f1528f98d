/*
 * Feeds GCMListenerService a fake push and checks both outcomes. With no activity in front, the
 * push becomes a notification that opens the splash screen on the pushed question. With an
 * activity in front, no notification is posted and only Account's notification count rises.
 */
package co.oblemex.android.receiver.gcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import co.oblemex.android.screens.splash.SplashActivity;
import gotit.Account;

@RunWith(RobolectricTestRunner.class)
public class GCMListenerServiceTest {

    /**
     * The qid extra is the question id that should come back as selected_question on the
     * notification's intent.
     */
    static Intent push(String qid) {
        return new Intent(RuntimeEnvironment.getApplication(), GCMListenerService.class)
                .putExtra("from", "sender").putExtra("qid", qid).putExtra("title", "GotIt!").putExtra("message", "Your expert replied");
    }

    @Test
    public void aPushInTheBackgroundShowsANotificationThatOpensItsQuestion() {
        // startCommand(0, 1) delivers the intent with flags 0 and start id 1, as the system would
        // start the service.
        Robolectric.buildService(GCMListenerService.class, push("42")).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The title checked is not the push's title extra, so the notification takes its title
        // from elsewhere.
        assertEquals("PhotoStudy", shadowOf(notification).getContentTitle().toString());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("42", opens.getStringExtra("selected_question"));
    }

    @Test
    public void aPushWhileTheAppIsInFrontOnlyCountsIt() {
        // setup() runs the activity through resume, so it is in front when the push arrives; it is
        // torn down only afterwards.
        ActivityController<Activity> inFront = Robolectric.buildActivity(Activity.class).setup();
        int before = Account.getNotificationCount();

        Robolectric.buildService(GCMListenerService.class, push("42")).create().startCommand(0, 1);
        inFront.pause().stop().destroy();

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        assertEquals(before + 1, Account.getNotificationCount());
    }
}
