/*
 * Covers the main screen and the screens it hands off to: the home tab, tab switching, a failed
 * home load, the pending avatar upload, banner links, the solver walkthrough, the academy tab's
 * feature switch, server messages, the quiz web view, the menu, a tapped push and the ask button.
 * The backend stub is set up before MainActivity is built, because the screen reads banners,
 * new-content flags and messages as it starts. Later changes reach it only through a session
 * refresh or a sign-in. Helpers find the academy fragment by its pager position and the first
 * shown WebView by walking the view tree.
 */
package co.oblemex.android.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import co.oblemex.android.R;
import co.oblemex.android.screens.main.home.views.HomeSessionListView;
import co.oblemex.android.screens.ask.camera.AskCameraActivity;
import co.oblemex.android.screens.chat.expert.ExpertChatActivity;
import co.oblemex.android.screens.main.MainActivity;
import co.oblemex.android.screens.nuf.VideoIntroActivity;
import co.oblemex.android.screens.splash.SplashActivity;
import co.oblemex.android.screens.notification.NotificationActivity;
import co.oblemex.android.screens.settings.SettingsActivity;
import co.oblemex.android.screens.webview.WebviewActivity;
import gotit.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends ScreenTestBase {

    @Test
    public void theHomeTabListsTheUsersQuestionsAndBalanceAndTheTabsSwitch() throws Exception {
        ServiceLocator.getInstance().getNetwork().askQuestion("x^2 = 4", 3, 1, "Explain", "", null).blockingFirst();
        // Three sessions are given to user 7, and the session is refreshed before the activity is
        // built, so the home tab shows the balance 3.
        backend.sessions.put("7", 3);
        ServiceLocator.getInstance().getSession().refresh().blockingFirst();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> texts(activity).contains("My questions") && texts(activity).contains("Algebra"));
        assertTrue(texts(activity).contains("3"));

        assertTrue(texts(activity).contains("Ada"));

        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Four tabs, used in this file as 0 home, 1 quiz, 2 academy and 3 the one listing
        // sessions.
        assertEquals(4, pager.getAdapter().getCount());
        activity.selectTab(3);
        // The switch to tab 3 is judged only by its text appearing, not by the pager's current
        // item.
        await(() -> texts(activity).contains("5 sessions"));
        // Back on home, its header shows the account again.
        activity.selectTab(0);
        await(() -> texts(activity).contains("Ada") && texts(activity).contains("My questions"));
    }

    @Test
    public void aHomeThatCannotLoadLeavesItsSpinner() throws Exception {
        java.util.concurrent.atomic.AtomicBoolean asked = new java.util.concurrent.atomic.AtomicBoolean();
        // The route records that it was called, so the spinner is judged only after the failed
        // request was really made.
        backend.routes.put("GET /tabs/home", call -> {
            asked.set(true);
            return co.oblemex.stub.BackendStub.error(500, "Server error");
        });
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeSessionListView sessions = activity.findViewById(R.id.home_session);
        await(asked::get);
        // After the failure the progress bar is gone and the list is shown, read through the
        // view's public fields.
        await(() -> sessions.mProgressBar.getVisibility() == View.GONE && sessions.mRecyclerView.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aPendingAvatarGoesUpWithTheLocationAndTheNameStays() throws Exception {
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        // A real 40 by 40 PNG is written so the pending avatar path points to a readable image.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        gotit.Account.setAvatar(photo.getPath());
        gotit.Account.setLocation("Boston");
        // Building the activity alone starts the upload; no view is touched.
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> backend.avatars.containsKey("7"));
        assertEquals("Boston", backend.users.get("7").get("location").getAsString());
        // The location goes up along with the avatar, while the stored name is left unchanged.
        assertEquals("Ada", backend.users.get("7").get("name").getAsString());
    }

    @Test
    public void aBannerWithAWebLinkOpensItInTheWebPageScreen() throws Exception {
        // The banner action is an http link on the stub's server, so a click opens WebviewActivity
        // with it as the url extra.
        backend.homeBanner = new com.google.gson.Gson().fromJson("{style_type:'large',title:'Read the guide',"
                + "action:'" + backend.url() + "/quiz/page'}", com.google.gson.JsonObject.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View banner = activity.findViewById(R.id.cta);
        await(() -> banner.getVisibility() == View.VISIBLE && texts(activity).contains("Read the guide"));
        banner.performClick();
        assertEquals(backend.url() + "/quiz/page", nextStartedOf(WebviewActivity.class).getStringExtra("url"));
    }

    @Test
    public void theHomeBannerOpensItsLinkAndTheVideoButtonTheIntroVideo() throws Exception {
        // A gotit scheme action names a view rather than a page, so the click restarts
        // MainActivity with the host as EXTRA_INIT_VIEW.
        backend.homeBanner = new com.google.gson.Gson().fromJson("{style_type:'large',title:'Practise for the SAT',"
                + "subtitle:'Ten free questions',action:'gotit://test_prep_view'}", com.google.gson.JsonObject.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View banner = activity.findViewById(R.id.cta);
        await(() -> banner.getVisibility() == View.VISIBLE && texts(activity).contains("Practise for the SAT"));
        banner.performClick();
        assertEquals("test_prep_view", nextStartedOf(MainActivity.class).getStringExtra("EXTRA_INIT_VIEW"));

        activity.findViewById(R.id.btn_what_is_got_it).performClick();
        // Only the start of the intro screen is checked here.
        nextStartedOf(VideoIntroActivity.class);
        // The clip it plays for a photo-recognition user, by the number the screen names.
        assertTrue(RuntimeEnvironment.getApplication().getResources().openRawResourceFd(2131755012).getLength() > 0);
    }

    @Test
    public void newHomeContentIsIntroducedByTheSolverWalkthroughPagedToItsEnd() throws Exception {
        // A nonzero homeNewContent makes the main screen show the walkthrough dialog as it starts.
        backend.homeNewContent = 1;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View dialog = awaitShown(activity, "solver_bot_walkthrough_dialog");
        ViewPager pages = dialog.findViewById(R.id.view_pager);
        // Each click on next must move exactly one page; shown copies page because a lambda can
        // capture only effectively final locals.
        for (int page = 1; page < pages.getAdapter().getCount(); page++) {
            dialog.findViewById(R.id.next).performClick();
            int shown = page;
            await(() -> pages.getCurrentItem() == shown);
        }
        // On the last page, next closes the dialog instead of paging.
        dialog.findViewById(R.id.next).performClick();
        await(() -> shownView(activity, "solver_bot_walkthrough_dialog") == null);
    }

    @Test
    public void theAcademyTabChangesItsContentWhenTheAcademyFeatureChanges() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.selectTab(2);
        await(() -> academyTab(activity) != null);
        // The class, not the instance, is kept, because the tab must swap to a fragment of another
        // type when the feature changes.
        Class<?> before = academyTab(activity).getClass();
        assertTrue(!texts(activity).contains("Test prep"));

        // The next session check brings the user without the feature.
        signIn("ask_flow_photo_recognition");
        // The sign-in takes effect at the next session check, and the tab must then hold a
        // fragment of a different class.
        await(() -> academyTab(activity) != null && academyTab(activity).getClass() != before);
        // Without the feature the tab holds the academy (MainActivity passes the negation), which
        // loads its domains once its page is up.
        await(() -> texts(activity).contains("Test prep"));
    }

    /** The fragment the pager shows on the academy tab. */
    static Fragment academyTab(MainActivity activity) {
        // getItemPosition maps each fragment that has a view back to its page, and 2 is the
        // academy tab.
        ViewPager pager = activity.findViewById(R.id.view_pager);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null && pager.getAdapter().getItemPosition(fragment) == 2) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void theServersActionModalAndWebPageMessagesShowOverTheMainScreen() throws Exception {
        // The message that comes with the sign-in, before the main screen is up, waits for it.
        backend.inAppMessage = new com.google.gson.Gson().fromJson("{type:'action_modal',title:'Meet the academy',"
                + "description:'Practise by topic',action_text:'Open'}", com.google.gson.JsonObject.class);
        // The refresh runs before the activity exists, so the message arrives early and must still
        // be shown once the main screen is up.
        ServiceLocator.getInstance().getSession().refresh().blockingFirst();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View modal = awaitShown(activity, "action_modal");
        assertEquals("Meet the academy", ((android.widget.TextView) modal.findViewById(R.id.modal_title)).getText().toString());

        backend.inAppMessage = new com.google.gson.Gson().fromJson("{type:'webview_modal',url:'" + backend.url() + "/quiz/page'}",
                com.google.gson.JsonObject.class);
        // A second refresh while the screen is up brings a webview_modal, which opens
        // WebviewActivity with its url instead of a modal.
        ServiceLocator.getInstance().getSession().refresh().blockingFirst();
        assertEquals(backend.url() + "/quiz/page", nextStartedOf(WebviewActivity.class).getStringExtra("url"));
    }

    @Test
    public void theQuizTabLoadsTheQuizPageAndTheMenuOpensNotificationsAndSettings() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.selectTab(1);
        // The whole decor view is searched for the shown WebView, and the wait lasts until its
        // last loaded URL is the stub's quiz page.
        await(() -> {
            WebView web = findWebView(activity.getWindow().getDecorView());
            return web != null && (backend.url() + "/quiz/page").equals(shadowOf(web).getLastLoadedUrl());
        });

        activity.selectTab(0);
        // The first fragment in the manager is taken as the home tab, and its menu actions are
        // sent to it directly with RoboMenuItem.
        Fragment home = activity.getSupportFragmentManager().getFragments().get(0);
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_notification));
        nextStartedOf(NotificationActivity.class);
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        nextStartedOf(SettingsActivity.class);
    }

    @Test
    public void aTappedPushOpensItsQuestionOnceTheMainScreenIsUp() throws Exception {
        String qid = ServiceLocator.getInstance().getNetwork().askQuestion("x^2 = 4", 3, 1, "Explain", "", null).blockingFirst().getQuestionId();
        // A tapped push arrives as a splash intent carrying selected_question, and splash first
        // passes on to MainActivity.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("selected_question", qid);
        Robolectric.buildActivity(SplashActivity.class, push).setup();
        nextStartedOf(MainActivity.class);

        // This main screen is built without the push's extra, yet it opens the pushed question's
        // chat, so the id must be kept between the two activities.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(qid, nextStartedOf(ExpertChatActivity.class).getStringExtra("selected_question"));
    }

    @Test
    public void theAskButtonOpensTheCameraForAUserWithoutTheWritingOrClinicFeatures() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The default test user has neither the writing nor the clinic feature, so the button goes
        // straight to the camera.
        activity.findViewById(R.id.button_camera).performClick();
        nextStartedOf(AskCameraActivity.class);
    }

    static WebView findWebView(View view) {
        // isShown skips WebViews in hidden tabs; the tree is walked depth first and the first
        // shown match wins, or null comes back.
        if (view instanceof WebView && view.isShown()) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
