/*
 * Launches the app from SplashActivity as the launcher would, against a fresh BackendStub and
 * realtime server but without the shared sign-in. It checks which screen the splash opens: login
 * for a new user, and the main screen for a stored session. It expects the launch screen when
 * sign-up is closed, and the preset-account sign-in when the user's preset requires it. follow
 * builds the first screen and polls for the one it starts, then builds that too, printing both
 * screens' texts to standard output.
 */
package co.oblemex.android.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import co.oblemex.android.screens.account.login.LaunchActivity;
import co.oblemex.android.screens.account.login.LoginActivity;
import co.oblemex.android.screens.account.login.SelectPresetAccountActivity;
import co.oblemex.android.screens.main.MainActivity;
import co.oblemex.android.screens.splash.SplashActivity;
import co.oblemex.stub.BackendStub;
import gotit.Account;
import gotit.Preferences;

/**
 * Starts the app from its launcher screen against the backend stand-in and prints what each
 * screen shows: a new user reaches the login screen, a signed-in one the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        // Unlike ScreenTestBase, this setup leaves the EventBus, tap-debounce and started-list
        // statics as they are.
        backend = new BackendStub().start(0);
        System.setProperty("api.base.url", backend.url());
        ScreenTestBase.startRealtime(backend);
    }

    @After
    public void stopBackend() throws Exception {
        ScreenTestBase.stopRealtime(backend);
        backend.stop();
        System.clearProperty("api.base.url");
    }

    @Test
    public void aNewUserGoesFromSplashToLogin() throws Exception {
        Activity next = follow(SplashActivity.class);
        assertEquals(LoginActivity.class, next.getClass());
    }

    @Test
    public void aSignedInUserGoesFromSplashToTheMainScreen() throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("uid", "7");
        user.addProperty("name", "Ada");
        // Only the stored token and user id make up the session here; verifying it is left to the
        // splash.
        Preferences.putString("Authorization", backend.signIn(user));
        Account.setUserId("7");
        Activity next = follow(SplashActivity.class);
        assertEquals(MainActivity.class, next.getClass());
    }

    @Test
    public void aNewUserWhileSignUpIsClosedGoesFromSplashToTheLaunchScreenAndItsLoginToTheSignInButtons() throws Exception {
        backend.allowedToSignUp = false;
        Activity launch = follow(SplashActivity.class);
        assertEquals(LaunchActivity.class, launch.getClass());
        // The started intent is read right after the tap without waiting, so the launch screen
        // must start login synchronously.
        launch.findViewById(co.oblemex.android.R.id.method_login).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        // With sign-up closed, the login screen must show the sign-in button and hide the sign-up
        // one.
        assertTrue(login.findViewById(co.oblemex.android.R.id.phone_sign_in).isShown());
        assertTrue(!login.findViewById(co.oblemex.android.R.id.phone_sign_up).isShown());
    }

    @Test
    public void anAccountThatMustUseItsSchoolAccountGoesFromSplashToItsSignIn() throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("uid", "7");
        // The preset is enabled, required and has one account; the next screen must show that
        // account in its mail field.
        user.add("preset", new com.google.gson.Gson().fromJson("{enabled:true,required:true,accounts:'ada@school.edu',default_account:''}", JsonObject.class));
        Preferences.putString("Authorization", backend.signIn(user));
        Account.setUserId("7");
        Activity next = follow(SplashActivity.class);
        assertEquals(SelectPresetAccountActivity.class, next.getClass());
        assertEquals("ada@school.edu", ((android.widget.EditText) next.findViewById(co.oblemex.android.R.id.edit_mail)).getText().toString());
    }

    /** Starts the screen from the launcher intent, prints it, then starts and prints the one it opens. */
    static Activity follow(Class<? extends Activity> launcher) throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), launcher);
        Activity first = Robolectric.buildActivity(launcher, intent).setup().get();
        print(first);
        Intent started = null;
        // Up to 100 rounds, each running pending main-looper tasks and sleeping 50 ms when nothing
        // started, so about five seconds before the assertion fails.
        for (int i = 0; i < 100 && started == null; i++) {
            ShadowLooper.idleMainLooper();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started == null) {
                Thread.sleep(50);
            }
        }
        assertNotNull(launcher.getSimpleName() + " opened no screen", started);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> nextClass = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        Activity next = Robolectric.buildActivity(nextClass, started).setup().get();
        // Idling once more lets text set after setup appear in the printout.
        ShadowLooper.idleMainLooper();
        print(next);
        return next;
    }

    static void print(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + "\n");
        texts(activity.getWindow().getDecorView(), out);
        System.out.print(out);
    }

    static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Unlike ScreenTestBase.texts, empty TextViews are left out and each text is indented
        // three spaces under the screen's == header.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("   ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
