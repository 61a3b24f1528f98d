/*
 * Runs the registration service twice and checks that a non-empty push token lands in AppPrefs and
 * that the second run leaves the same token.
 */
package co.oblemex.android.receiver.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gotit.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class RegistrationIntentServiceTest {
    @Test
    public void savesThePushTokenWhereTheAppReadsIt() {
        RegistrationIntentService service = Robolectric.buildIntentService(RegistrationIntentService.class).create().get();

        // onHandleIntent is called directly, on the test thread, skipping the service's own worker
        // thread.
        service.onHandleIntent(new Intent());
        String token = AppPrefs.getPushNotificationToken();
        service.onHandleIntent(new Intent());

        assertFalse(token.isEmpty());
        assertEquals(token, AppPrefs.getPushNotificationToken());
    }
}
