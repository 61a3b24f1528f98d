/*
 * Runs the app's system screens under Robolectric against the backend that ScreenTestBase
 * provides. Each test sets how that backend answers, or whether the device is online, then builds
 * an activity. It then checks which activity is started next, or that a screen finishes. A screen
 * opened by another is rebuilt from the very Intent that was started, so it keeps that Intent's
 * extras.
 */
package co.oblemex.android.screens;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import co.oblemex.android.screens.main.MainActivity;
import co.oblemex.android.screens.nointernet.InternetCutOffActivity;
import co.oblemex.android.screens.maintain.MaintenanceErrorActivity;
import co.oblemex.android.screens.settings.SettingsActivity;
import co.oblemex.android.screens.splash.SplashActivity;
import co.oblemex.android.screens.upgrade.ForceUpdateActivity;
import co.oblemex.stub.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class SystemScreensTest extends ScreenTestBase {

    @Test
    public void maintenanceOpensItsScreenWhichClosesWhenTheServerAnswersAgain() throws Exception {
        // An outage of 503 makes the splash's startup meet an unavailable server, which must send
        // it to MaintenanceErrorActivity.
        backend.outage = 503;
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent maintenance = nextStartedOf(MaintenanceErrorActivity.class);

        // The outage is cleared before the maintenance screen is built, so its first check should
        // succeed and close it.
        backend.outage = 0;
        MaintenanceErrorActivity screen = Robolectric.buildActivity(MaintenanceErrorActivity.class, maintenance).setup().get();
        await(screen::isFinishing, 8);
    }

    @Test
    public void theMaintenanceScreenChecksAgainUntilTheServerAnswers() throws Exception {
        AtomicInteger checks = new AtomicInteger();
        // Saving the normal check route lets the wrapper below answer 503 on the first call and
        // hand every later call to the normal handler.
        BackendStub.Route check = backend.routes.get("GET /check.php");
        backend.routes.put("GET /check.php", call -> checks.incrementAndGet() == 1 ? BackendStub.error(503, "Down for maintenance") : check.handle(call));
        MaintenanceErrorActivity screen = Robolectric.buildActivity(MaintenanceErrorActivity.class,
                MaintenanceErrorActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        // After exactly one failed check the screen must still be open; its later finishing shows
        // that it checked again by itself.
        await(() -> checks.get() == 1, 8);
        assertFalse(screen.isFinishing());
        await(screen::isFinishing, 8);
    }

    @Test
    public void aConfigAnswerNoHandlerTakesStillLeavesTheSplash() throws Exception {
        // Even a 404 on the config route must let the splash go on to MainActivity.
        backend.routes.put("GET /app/config", call -> BackendStub.error(404, "Not found"));
        Robolectric.buildActivity(SplashActivity.class).setup();
        nextStartedOf(MainActivity.class);
    }

    @Test
    public void anOutdatedAppIsSentToTheUpdateScreen() throws Exception {
        // 426 is HTTP's Upgrade Required, which must route the splash to ForceUpdateActivity.
        backend.outage = 426;
        Robolectric.buildActivity(SplashActivity.class).setup();
        nextStartedOf(ForceUpdateActivity.class);
    }

    @Test
    public void losingTheConnectionCoversTheScreenUntilItReturns() throws Exception {
        Robolectric.buildActivity(SettingsActivity.class).setup();
        setConnected(false);
        Intent cutOff = nextStartedOf(InternetCutOffActivity.class);
        InternetCutOffActivity screen = Robolectric.buildActivity(InternetCutOffActivity.class, cutOff).setup().get();

        setConnected(true);
        await(screen::isFinishing);
        assertTrue(screen.isFinishing());
    }

    /**
     * Sets the shadow ConnectivityManager's active network to a Wi-Fi NetworkInfo in the CONNECTED
     * or DISCONNECTED state, marked available either way, then broadcasts CONNECTIVITY_ACTION.
     */
    static void setConnected(boolean connected) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        // Receivers for CONNECTIVITY_ACTION hear of the change only through this broadcast;
        // setting the shadow's state sends nothing by itself.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
