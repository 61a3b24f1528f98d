/*
 * Robolectric tests for the list screens (question history, academy units and concepts,
 * notifications), each driven against the test backend and service locator that the shared test
 * base sets up. Each test seeds data through the app's own network layer or the backend, builds
 * the activity, waits until the list has laid out its rows and then clicks the first row. The
 * started intent must name the expected screen and carry the id of the clicked item.
 */
package co.oblemex.android.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import co.oblemex.android.R;
import co.oblemex.android.screens.chat.botit.GotItAcademyBotChatActivity;
import co.oblemex.android.screens.chat.expert.ExpertChatActivity;
import co.oblemex.android.screens.main.academy.GotItAcademyActivity;
import co.oblemex.android.screens.main.academy.GotItAcademySubjectActivity;
import co.oblemex.android.screens.myhistory.MyHistoryActivity;
import co.oblemex.android.screens.notification.NotificationActivity;
import gotit.AcademyLevel;
import gotit.Concept;
import gotit.Unit;
import gotit.JsonParser;
import gotit.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest extends ScreenTestBase {

    @Test
    public void historyListsTheUsersQuestionsAndOpensTheChatOfOne() throws Exception {
        // The question is created through the app's network layer, so the history screen loads
        // exactly one entry from the backend.
        String qid = ServiceLocator.getInstance().getNetwork().askQuestion("x^2 = 4", 3, 1, "Explain", "", null).blockingFirst().getQuestionId();
        MyHistoryActivity activity = Robolectric.buildActivity(MyHistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Both counts are awaited because the adapter can hold the data before the rows are laid
        // out, and getChildAt(0) needs a bound row.
        await(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertTrue(texts(activity).contains("Expert match in progress...") && texts(activity).contains("x^2 = 4"));

        list.getChildAt(0).performClick();
        // nextStarted returns the intent the click launched, so this checks the navigation without
        // running the chat screen.
        Intent chat = nextStarted();
        assertEquals(ExpertChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(qid, chat.getStringExtra("selected_question"));
    }

    @Test
    public void aWritingQuestionOpenedFromHistoryShowsItsDiscussion() throws Exception {
        // A writing question is posted as a document link and a note; its id comes from
        // getProblemId rather than getQuestionId.
        String qid = ServiceLocator.getInstance().getTelemetry().postQuestion("https://docs.google.com/document/d/essay", "Check my thesis", "")
                .blockingFirst().getProblemId();
        // The expert reply is seeded before the history opens, so the chat screen must fetch both
        // the question and the reply.
        backend.expertSays(qid, "Your thesis needs a claim.");
        MyHistoryActivity history = Robolectric.buildActivity(MyHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.recycler_view);
        await(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        // Unlike the first test, the chat screen is built from the intent the click produced, so
        // its extras are checked by actually loading the discussion.
        ExpertChatActivity chat = Robolectric.buildActivity(ExpertChatActivity.class, nextStartedOf(ExpertChatActivity.class)).setup().get();
        await(() -> texts(chat).contains("Check my thesis") && texts(chat).contains("Your thesis needs a claim."));
    }

    @Test
    public void academyListsTheConceptsOfAUnitAndOpensTheProblemsOfOne() throws Exception {
        Unit unit = JsonParser.fromJson("{\"id\":21,\"title\":\"Linear equations\"}", Unit.class);
        ActivityController<GotItAcademyActivity> controller = Robolectric.buildActivity(GotItAcademyActivity.class,
                GotItAcademyActivity.createIntent(RuntimeEnvironment.getApplication(), unit, AcademyLevel.CONCEPT)).setup();
        // Recreated, as after a rotation, the screen restores its list of the same unit.
        controller.recreate();
        // The controller is read again after recreate because it then holds a new activity
        // instance; a reference taken before would point at the destroyed one.
        GotItAcademyActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        await(() -> list.getChildCount() == 1);
        assertTrue(texts(activity).contains("Slope"));

        list.getChildAt(0).performClick();
        Intent problems = nextStarted();
        assertEquals(GotItAcademySubjectActivity.class.getName(), problems.getComponent().getClassName());
        // 31 is the concept id that the next test uses for the Slope concept. The default 0 makes
        // a missing extra fail the check.
        assertEquals(31, problems.getIntExtra("concept_id", 0));
    }

    @Test
    public void aConceptListsItsProblemsAndOpensTheBotChatOfOne() throws Exception {
        Concept slope = JsonParser.fromJson("{\"id\":31,\"title\":\"Slope\"}", Concept.class);
        GotItAcademySubjectActivity activity = Robolectric.buildActivity(GotItAcademySubjectActivity.class,
                GotItAcademySubjectActivity.createIntent(RuntimeEnvironment.getApplication(), slope)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        await(() -> list.getChildCount() == 1);
        assertTrue(texts(activity).contains("Find the slope"));

        list.getChildAt(0).performClick();
        // nextStartedOf also pins the target class, so a click that opened another screen would
        // fail here.
        assertEquals(41, nextStartedOf(GotItAcademyBotChatActivity.class).getIntExtra("selected_problem", 0));
    }

    @Test
    public void notificationsAreListedMarkedReadAndOpenTheirQuestion() throws Exception {
        String qid = ServiceLocator.getInstance().getNetwork().askQuestion("x^2 = 4", 3, 1, "Explain", "", null).blockingFirst().getQuestionId();
        // The notification is tied to the question created just above, so the row text can include
        // that question's text.
        backend.notify("7", "claim_question", qid, "Grace");
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        await(() -> list.getChildCount() == 1);
        assertTrue(texts(activity).contains("Grace has begun working on your problem: x^2 = 4"));
        // Marking as read happens on its own after the screen shows the list, so the test waits on
        // the backend's stored read flag rather than on the UI.
        await(() -> backend.notifications.get("7").get(0).getAsJsonObject().get("read").getAsInt() == 1);

        list.getChildAt(0).performClick();
        assertEquals(qid, nextStartedOf(ExpertChatActivity.class).getStringExtra("selected_question"));
    }
}
