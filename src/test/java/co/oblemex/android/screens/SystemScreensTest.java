package co.oblemex.android.screens;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import co.oblemex.android.screens.nointernet.InternetCutOffActivity;
import co.oblemex.android.screens.maintain.MaintenanceErrorActivity;
import co.oblemex.android.screens.settings.SettingsActivity;
import co.oblemex.android.screens.splash.SplashActivity;
import co.oblemex.android.screens.upgrade.ForceUpdateActivity;

@RunWith(RobolectricTestRunner.class)
public class SystemScreensTest extends ScreenTestBase {

    @Test
    public void maintenanceOpensItsScreenWhichClosesWhenTheServerAnswersAgain() throws Exception {
        backend.outage = 503;
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent maintenance = nextStartedOf(MaintenanceErrorActivity.class);

        backend.outage = 0;
        MaintenanceErrorActivity screen = Robolectric.buildActivity(MaintenanceErrorActivity.class, maintenance).setup().get();
        await(screen::isFinishing, 8);
    }

    @Test
    public void anOutdatedAppIsSentToTheUpdateScreen() throws Exception {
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

    static void setConnected(boolean connected) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
