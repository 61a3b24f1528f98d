/*
 * Checks what the app's startup leaves in place: a BillingManager instance holding the app's
 * package name, and Preferences that return a string just written.
 */
package co.oblemex.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gotit.BillingManager;
import gotit.Preferences;

/**
 * Robolectric creates the Application named in the manifest and runs its onCreate.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void applicationStartsItsServices() {
        // The cast fails the test at once if the manifest names a different Application class.
        App app = (App) RuntimeEnvironment.getApplication();
        assertNotNull(BillingManager.getInstance());
        assertEquals(app.getPackageName(), BillingManager.getAppPackageName());
        Preferences.putString("Authorization", "token");
        assertEquals("token", Preferences.getString("Authorization", null));
        assertTrue(app.getPackageName().startsWith("co.oblemex"));
    }
}
