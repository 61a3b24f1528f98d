/*
 * Starts every activity the app's manifest declares under Robolectric, against a local backend
 * stub, and collects each failure instead of stopping at the first. The @Before step signs user
 * "7" in, posts one question and refreshes the session, so screens that load account data find
 * some. callerIntent builds the intent each screen's real caller would pass, and everyScreenStarts
 * drives each screen through setup and a main-looper idle. Afterwards the receivers are fed their
 * broadcasts, and the single assertion on an empty list reports every broken screen together.
 */
package co.oblemex.android.screens;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import co.oblemex.android.backend.iap.IabBroadcastReceiver;
import co.oblemex.android.receiver.ConnectionReceiver;
import co.oblemex.stub.BackendStub;
import co.oblemex.android.backend.server_api.json.ocr.OcrData;
import co.oblemex.android.screens.account.login.SelectPresetAccountActivity;
import co.oblemex.android.screens.account.login.VerifyCodeActivity;
import co.oblemex.android.screens.account.login.WhatNewsActivity;
import co.oblemex.android.screens.ask.english_attach_file.ProblemSubmittedAskActivity;
import co.oblemex.android.screens.chat.botit.GotItAcademyBotChatActivity;
import co.oblemex.android.screens.chat.expert.ExpertChatActivity;
import co.oblemex.android.screens.chat.ocrbot.OCRBotActivity;
import co.oblemex.android.screens.main.academy.GotItAcademyActivity;
import co.oblemex.android.screens.webview.WebviewActivity;
import gotit.AcademyLevel;
import gotit.Account;
import gotit.AskFlowManager;
import gotit.Domain;
import gotit.JsonParser;
import gotit.Problem;
import gotit.ServiceLocator;
import gotit.Preferences;

@RunWith(RobolectricTestRunner.class)
public class AllScreensTest {
    BackendStub backend;
    String question;

    @Before
    public void startBackend() throws Exception {
        // The stub's address is read back through backend.url() rather than fixed, so the base-URL
        // property below is always taken from the running stub.
        backend = new BackendStub().start(0);
        // This must be set before the ServiceLocator network calls below, or they would not reach
        // the stub.
        System.setProperty("api.base.url", backend.url());
        JsonObject user = new JsonObject();
        user.addProperty("uid", "7");
        // The token the stub issues for uid "7" is stored as the Authorization preference, so
        // later calls through ServiceLocator are made as that user; Account.setUserId is kept
        // matching the uid signed in.
        Preferences.putString("Authorization", backend.signIn(user));
        Account.setUserId("7");
        // The posted question's id is kept because the expert chat screen is opened for an
        // existing question; blockingFirst makes setup wait for the stub's reply.
        question = ServiceLocator.getInstance().getNetwork().askQuestion("x^2 = 4", 3, 1, "Explain", "", null).blockingFirst().getQuestionId();
        ServiceLocator.getInstance().getSession().refresh().blockingFirst();
        // Each raw resource in this loop gets media info registered for its android.resource URI,
        // since ShadowMediaPlayer needs registered info before a source can be prepared;
        // MediaInfo(1000, 0) gives a 1000 ms length and no preparation delay.
        for (String video : new String[]{"2131755010", "2131755011", "2131755012"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                    Uri.parse("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/raw/" + video)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
    }

    @After
    public void stopBackend() {
        backend.stop();
        // Clearing the property keeps later test classes from using the stopped stub's address.
        System.clearProperty("api.base.url");
    }

    /** The intents that the screens' callers build, with the state the flow before them leaves. */
    Intent callerIntent(Class<?> type) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String page = backend.url() + "/quiz/page";
        OcrData ocrData = JsonParser.fromJson("{\"is_recognizable\":true,\"is_solvable\":true,\"image_url\":\"" + page
                + "\",\"solver_session_id\":\"s1\",\"options\":[{\"id\":\"solve\",\"title\":\"Solve it\"}],\"formats\":{\"latex\":\"x^2=4\"}}", OcrData.class);
        // The OCR data goes into the AskFlowManager singleton before any branch, so screens
        // started with a plain intent still find it.
        AskFlowManager.getInstance().setOcrData(ocrData);
        Problem problem = JsonParser.fromJson("{\"problem_id\":3,\"title\":\"Slopes\",\"content_type\":\"string\",\"content\":\"Find the slope\",\"concept_name\":\"Lines\"}", Problem.class);
        Domain domain = JsonParser.fromJson("{\"id\":2,\"title\":\"Math\"}", Domain.class);
        // Each branch calls the factory method that screen's caller uses, so required extras are
        // present in the right form.
        if (type == SelectPresetAccountActivity.class) return SelectPresetAccountActivity.createIntent(context, "student@school.edu", true, "Use your school account");
        if (type == VerifyCodeActivity.class) return VerifyCodeActivity.createIntent(context, "+15550100", "");
        if (type == WhatNewsActivity.class) return WhatNewsActivity.createIntent(context, page);
        if (type == ProblemSubmittedAskActivity.class) return ProblemSubmittedAskActivity.createIntent(context, page);
        if (type == WebviewActivity.class) return WebviewActivity.createWebviewIntent(context, page);
        if (type == GotItAcademyBotChatActivity.class) return GotItAcademyBotChatActivity.createProblemIntent(context, problem);
        if (type == ExpertChatActivity.class) return ExpertChatActivity.createQuestionIntent(context, question);
        if (type == OCRBotActivity.class) return OCRBotActivity.createIntent(context, ocrData, page);
        if (type == GotItAcademyActivity.class) return GotItAcademyActivity.createIntent(context, domain, AcademyLevel.SUBJECT);
        // Screens without such a factory get a bare explicit intent.
        return new Intent(context, type);
    }

    @Test
    public void everyScreenStarts() throws Exception {
        // GET_ACTIVITIES is what fills info.activities; without the flag that array is not filled
        // in.
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES);
        List<String> failed = new ArrayList<>();
        for (ActivityInfo activity : info.activities) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(activity.name);
                // setup() runs create, start, postCreate and resume, and idling the main looper
                // runs work those steps posted, so errors in posted runnables are charged to this
                // screen.
                Robolectric.buildActivity(type, callerIntent(type)).setup();
                ShadowLooper.idleMainLooper();
            } catch (Throwable e) {
                Throwable root = e;
                while (root.getCause() != null) root = root.getCause();
                StackTraceElement at = null;
                // Picks the first stack frame from the app's own packages, co.oblemex or gotit, to
                // point at app code; it stays null if no frame matches.
                for (StackTraceElement el : root.getStackTrace()) if (el.getClassName().startsWith("co.oblemex") || el.getClassName().startsWith("gotit")) { at = el; break; }
                failed.add(activity.name + ": " + root + " @ " + at);
            }
        }
        // The manifest's receivers get the broadcasts they are registered for.
        try {
            // The receivers are called directly with intents carrying their registered actions.
            new IabBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
            new ConnectionReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Throwable e) {
            failed.add("receivers: " + e);
        }
        // One printed line per failure keeps them readable; the assertion then fails if the list
        // holds anything.
        for (String f : failed) System.out.println("FAILED " + f);
        assertEquals(new ArrayList<String>(), failed);
    }
}
