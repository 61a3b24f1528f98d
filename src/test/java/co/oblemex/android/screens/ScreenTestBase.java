/*
 * Prepares each screen test. It resets static state left by the previous test and starts a
 * BackendStub and a realtime server. It points the app at them through system properties and,
 * unless a subclass overrides signsIn, signs user 7 in. Tests then build activities with
 * Robolectric and call await to run the main looper while polling a condition. They use
 * nextStartedOf to pick recorded activity starts by class, and texts to read what a screen shows.
 * The started list is static, so startBackend empties it before every test.
 */
package co.oblemex.android.screens;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import co.oblemex.stub.BackendStub;
import co.oblemex.stub.PusherStub;
import gotit.AppBootstrap;
import gotit.EventBusHelper;
import org.greenrobot.eventbus.EventBus;
import co.oblemex.android.screens.splash.SplashActivity;
import gotit.AccountApi;
import gotit.ServiceLocator;
import gotit.Preferences;

/** Starts the backend stand-in, signs a user in, and waits on the main looper for screens to settle. */
public abstract class ScreenTestBase {
    /**
     * Created fresh for each test and stopped in stopBackend; tests seed and read its public maps
     * directly.
     */
    protected BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        // Screens of earlier tests are never destroyed here, so each test starts with fresh buses
        // that none of them is registered on.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the static default instance set to null, the next EventBus.getDefault() call builds
        // a new bus.
        bus.set(null, null);
        EventBusHelper.instance = null;
        started.clear();
        // A tap blocks the next ones until the main looper runs the re-enable it posts; an earlier
        // test may have ended before that ran, and the looper is cleared between tests.
        Field taps = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        taps.setAccessible(true);
        taps.set(null, true);
        // The base URL property is set before signIn, whose requests must reach this server.
        backend = new BackendStub().start(0);
        System.setProperty("api.base.url", backend.url());
        startRealtime(backend);
        if (signsIn()) {
            signIn("ask_flow_photo_recognition", "academy");
        }
    }

    /** Signs user 7 in with the given features, as the start screen does for a stored session. */
    protected void signIn(String... features) throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("uid", "7");
        user.addProperty("name", "Ada");
        user.add("features", new com.google.gson.Gson().toJsonTree(features));
        // backend.signIn returns the token kept as the Authorization preference; verifySession
        // reads the user back and storeSession keeps it the way the splash screen would.
        Preferences.putString("Authorization", backend.signIn(user));
        AccountApi accounts = ServiceLocator.getInstance().getAccountRepository();
        SplashActivity.storeSession(accounts, accounts.verifySession().blockingFirst());
        // The main screen fetches the surge info (balance, store) that the screens after it read.
        ServiceLocator.getInstance().getSession().refresh().blockingFirst();
    }

    /** Whether the test starts with a user signed in. */
    protected boolean signsIn() {
        return true;
    }

    @After
    public void stopBackend() throws Exception {
        // Teardown mirrors setup: the app's realtime connection is dropped and its server stopped
        // before the backend stops.
        stopRealtime(backend);
        backend.stop();
        System.clearProperty("api.base.url");
    }

    /** Starts the realtime stand-in beside the backend, which sends through it, and points the app at it. */
    static void startRealtime(BackendStub backend) throws Exception {
        resetRealtime();
        // The realtime server picks its own port, which reaches the app through the pusher.port
        // property below.
        backend.realtime = PusherStub.startOnFreePort();
        System.setProperty("pusher.key", "stub");
        System.setProperty("pusher.host", "127.0.0.1");
        System.setProperty("pusher.port", String.valueOf(backend.realtime.getPort()));
    }

    static void stopRealtime(BackendStub backend) throws Exception {
        resetRealtime();
        backend.realtime.stop(1000);
    }

    /** The app keeps one connection for its life; each test's app connects anew to that test's servers. */
    private static void resetRealtime() throws Exception {
        AppBootstrap.disconnect();
        // Clearing the connection and both channel fields makes the app build new ones that read
        // the current test's properties.
        for (String name : new String[]{"pusher", "privateChannel", "presenceChannel"}) {
            Field field = AppBootstrap.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds, for up to five seconds or the given ones. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        await(condition, 5);
    }

    protected static void await(BooleanSupplier condition, int seconds) throws InterruptedException {
        // seconds * 20 rounds: each advances the looper clock by 50 ms and then sleeps 50 ms of
        // real time so work on other threads can finish; the default 5 seconds gives 100 rounds.
        for (int i = 0; i < seconds * 20 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // One last idle runs whatever the final round posted; if the condition still fails the
        // assertion reports "timed out".
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Screens taken off Robolectric's started list (newest first there) while looking for another. */
    private static final List<Intent> started = new ArrayList<>();

    /** The first screen started of the given type, started directly or for a result, waiting for it. */
    protected static Intent nextStartedOf(Class<?> type) throws InterruptedException {
        // A one-element array lets the lambda keep the match; once found, later polls return true
        // at once, so the intent is removed only once.
        Intent[] found = new Intent[1];
        await(() -> {
            if (found[0] != null) {
                return true;
            }
            collectStarted();
            // The list is searched oldest first, so of two starts of one class the earlier is
            // returned; starts of other classes stay for later lookups.
            for (Intent next : started) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    started.remove(next);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The screen started last and not yet looked at, or null. */
    protected static Intent nextStarted() {
        collectStarted();
        // The newest start is at the end of the list, so it is removed from there.
        return started.isEmpty() ? null : started.remove(started.size() - 1);
    }

    /** Moves the newly started screens to the end of {@link #started}, oldest first. */
    private static void collectStarted() {
        List<Intent> newest = new ArrayList<>();
        // Robolectric hands out starts newest first; inserting each at index 0 reverses them, so
        // recorded A then B are drained as B, A and stored as A, B.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            newest.add(0, next);
        }
        started.addAll(newest);
    }

    /** The view of the fragment (most often a dialog) shown under the tag, or null while there is none. */
    protected static View shownView(FragmentActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment can exist before its view is created, so a null view counts the same as no
        // fragment.
        return fragment == null ? null : fragment.getView();
    }

    /** The view of the fragment shown under the tag, once it is up. */
    protected static View awaitShown(FragmentActivity activity, String tag) throws InterruptedException {
        await(() -> shownView(activity, tag) != null);
        return shownView(activity, tag);
    }

    /** The dialog shown last, once it is up. */
    protected static Dialog awaitDialog() throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The shown texts of the screen, one per line. */
    protected static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // An invisible or gone view hides its whole subtree, even children marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Subclasses of TextView such as buttons and edit fields are included; an empty one
            // still adds a blank line.
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
