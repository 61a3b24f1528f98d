/*
 * Robolectric tests of the expert chat screen for a question asked through the app's network
 * service into the stub. The stub drives the expert's side through claim, grant, expertSays,
 * answer, endSession and idleWarning, with events delivered through backend.realtime on
 * presence-session-<qid> and private-user-7, and backend.routes is replaced in some tests to make
 * a request fail or to count calls. ask() creates the question and openChat() registers its id in
 * ChatQuestionStore before building the screen, so each test's steps run after the question
 * exists.
 */
package co.oblemex.android.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

import co.oblemex.android.R;
import co.oblemex.android.screens.chat.expert.ExpertChatActivity;
import gotit.ChatQuestionStore;
import gotit.ServiceLocator;
import co.oblemex.stub.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class ExpertChatTest extends ScreenTestBase {

    @Test
    public void theChatGoesLiveThroughTheRealtimeServerShowsTheExpertsMessageSendsTheStudentsAndEnds() throws Exception {
        String qid = ask();
        // Opened from the confirm screen, the chat waits for an expert behind a progress dialog.
        ChatQuestionStore.put(qid);
        // createRoutedIntent carries open_from_confirm as the route the chat is opened by.
        ExpertChatActivity activity = Robolectric.buildActivity(ExpertChatActivity.class,
                ExpertChatActivity.createRoutedIntent(RuntimeEnvironment.getApplication(), qid, "open_from_confirm")).setup().get();
        View input = activity.findViewById(R.id.layout_edit_content);
        // The stub's later events go to the session's presence channel and the user's private
        // channel, so the test waits until both are subscribed as well as for the question text.
        await(() -> texts(activity).contains("x^2 = 4") && backend.realtime.isSubscribed("presence-session-" + qid)
                && backend.realtime.isSubscribed("private-user-7"));
        // Before any expert claims, the input is hidden and a progress dialog is showing.
        assertEquals(View.GONE, input.getVisibility());
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog && ShadowDialog.getLatestDialog().isShowing());

        // The expert claims and is granted the session, then writes, as the backend sends it through the realtime server.
        backend.claim(qid, "Sam");
        // The claim alone dismisses the waiting dialog; the input shows only after the grant,
        // together with the expert's greeting naming Sam.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        backend.grant(qid);
        await(() -> input.getVisibility() == View.VISIBLE && texts(activity).contains("Hi! I'm Sam."));
        backend.expertSays(qid, "Hi, I am your expert.");
        await(() -> texts(activity).contains("Hi, I am your expert."));

        ((EditText) activity.findViewById(R.id.text_message)).setText("Thanks!");
        activity.findViewById(R.id.image_send_message).performClick();
        // The expert's message is the first stored entry, so the student's is the second, at index
        // 1.
        await(() -> backend.messages.get(qid).size() == 2);
        assertEquals("Thanks!", backend.messages.get(qid).get(1).getAsJsonObject().get("content").getAsString());
        await(() -> texts(activity).contains("Thanks!"));

        // The ended session hides the input.
        backend.endSession(qid);
        // Ending the session hides the input again.
        await(() -> input.getVisibility() == View.GONE);
    }

    @Test
    public void aMessageThatFailsToSendIsPutBackInTheInput() throws Exception {
        String qid = ask();
        ExpertChatActivity activity = openChat(qid);
        await(() -> texts(activity).contains("x^2 = 4"));
        // Every later send now gets a 500 from the stub.
        backend.routes.put("POST /questions/discussion/send", call -> BackendStub.error(500, "Server error"));

        EditText message = activity.findViewById(R.id.text_message);
        message.setText("Thanks!");
        activity.findViewById(R.id.image_send_message).performClick();
        // The input empties as soon as send is tapped, then gets the text back once the request
        // fails.
        assertEquals("", message.getText().toString());
        await(() -> "Thanks!".equals(message.getText().toString()));
    }

    @Test
    public void leavingAnAnsweredChatAsksForARatingAndSendsIt() throws Exception {
        String qid = ask();
        // The question already has an answer when the chat opens, and Back then asks for a rating.
        backend.answer(qid, "x = 2 or x = -2");
        ExpertChatActivity activity = openChat(qid);
        await(() -> texts(activity).contains("x^2 = 4"));

        activity.onBackPressed();
        awaitDialog();
        RatingBar stars = ShadowDialog.getLatestDialog().findViewById(R.id.rate);
        stars.setRating(5);
        ShadowDialog.getLatestDialog().findViewById(R.id.text_submit_rate).performClick();
        // The stub stores the vote on the answer, with the five stars as its point.
        await(() -> backend.answers.get(qid).has("vote"));
        assertEquals(5, backend.answers.get(qid).getAsJsonObject("vote").get("point").getAsInt());
    }

    @Test
    public void aSolverQuestionsChatShowsItsSolutionCardWhichOpensAndCloses() throws Exception {
        // A solver question whose last argument, solve, names the card the stub serves.
        String qid = ServiceLocator.getInstance().getNetwork().addSolverQuestion("Why two answers?", 2, "Check my answer", "s1", "solve").blockingFirst().getQuestionId();
        ExpertChatActivity activity = openChat(qid);
        WebView card = activity.findViewById(R.id.solution_card_latex);
        // The solution card's WebView must load backend.url()/solvers/card/solve, and its header
        // shows.
        await(() -> (backend.url() + "/solvers/card/solve").equals(shadowOf(card).getLastLoadedUrl()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.solution_card_header_layout).getVisibility());

        // The toggle expands the card to MATCH_PARENT and the second tap collapses it to height 0;
        // the looper is idled between the taps so they are not taken as one.
        activity.findViewById(R.id.toggle_image_button).performClick();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, card.getLayoutParams().height);
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.toggle_image_button).performClick();
        assertEquals(0, card.getLayoutParams().height);
    }

    @Test
    public void flaggingTheChatEndsTheSessionAsFlagged() throws Exception {
        String qid = ask();
        ExpertChatActivity activity = openChat(qid);
        await(() -> texts(activity).contains("x^2 = 4"));

        // The chat fragment is found by its tag and the flag menu item is handed to it directly
        // through a RoboMenuItem.
        Fragment chat = activity.getSupportFragmentManager().findFragmentByTag("ExpertChat");
        chat.onOptionsItemSelected(new RoboMenuItem(R.id.action_flag));
        awaitDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.modal_button).performClick();
        // Confirming in the modal flags the question: the stub then holds discussion_flag 1 and
        // discussion_status 10.
        await(() -> backend.questions.get(qid).has("discussion_flag"));
        assertEquals(1, backend.questions.get(qid).get("discussion_flag").getAsInt());
        assertEquals(10, backend.questions.get(qid).get("discussion_status").getAsInt());
    }

    @Test
    public void aLowRatingOffersARepostThatOpensTheNewQuestionsChat() throws Exception {
        String qid = ask();
        backend.answer(qid, "x = 2");
        ExpertChatActivity activity = openChat(qid);
        await(() -> texts(activity).contains("x^2 = 4"));

        activity.onBackPressed();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rate) != null);
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.rate)).setRating(1);
        // A one-star rating leads to a follow-up; choosing no there opens a modal whose button
        // reposts the question.
        ShadowDialog.getLatestDialog().findViewById(R.id.text_submit_rate).performClick();
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.button_rate_no) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_rate_no).performClick();
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.modal_body) != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.modal_button).performClick();

        // The new chat's intent carries the new question's id, and the stub marks that question as
        // reposted from the first.
        Intent reposted = nextStartedOf(ExpertChatActivity.class);
        String newId = reposted.getStringExtra("selected_question");
        assertEquals(qid, backend.questions.get(newId).get("reposted_from").getAsString());
    }

    @Test
    public void anIdleWarningKeepsTheSessionAliveWhenTheStudentConfirms() throws Exception {
        String qid = ask();
        // processing_status is set to "5" on the stub question before the chat opens.
        backend.questions.get(qid).addProperty("processing_status", "5");
        ExpertChatActivity activity = openChat(qid);
        await(() -> texts(activity).contains("x^2 = 4"));

        // The warning is sent on the user's private channel, so the test waits for that
        // subscription first.
        await(() -> backend.realtime.isSubscribed("private-user-7"));
        backend.idleWarning(qid);
        awaitDialog();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming with the positive button makes the stub record last_activity on the question.
        await(() -> backend.questions.get(qid).has("last_activity"));
    }

    @Test
    public void aRouteEventForAnotherQuestionLeavesTheChatAsItIs() throws Exception {
        String qid = ask();
        ExpertChatActivity activity = openChat(qid);
        await(() -> texts(activity).contains("x^2 = 4") && backend.realtime.isSubscribed("private-user-7"));
        // Wraps the stored GET /questions route so every call is counted and still answered by the
        // original handler.
        AtomicInteger reloads = new AtomicInteger();
        BackendStub.Route detail = backend.routes.get("GET /questions");
        backend.routes.put("GET /questions", call -> {
            reloads.incrementAndGet();
            return detail.handle(call);
        });

        // A route event naming session 999, which is not this question.
        backend.realtime.trigger("private-user-7", "firstRegularRoute", "{\"session_id\":\"999\"}");
        // The idle warning comes after it on the same channel, so the route event has been handled once it shows.
        backend.idleWarning(qid);
        awaitDialog();
        // An extra second's sleep before checking that no reload happened.
        Thread.sleep(1000);
        assertEquals(0, reloads.get());

        // The same event naming this question's id must cause exactly one reload.
        backend.realtime.trigger("private-user-7", "firstRegularRoute", "{\"session_id\":\"" + qid + "\"}");
        await(() -> reloads.get() == 1);
    }

    /** Asks the question each chat here is about. */
    static String ask() {
        // Same question text and arguments in every test; blockingFirst waits for the stub's reply
        // and returns its question id.
        return ServiceLocator.getInstance().getNetwork().askQuestion("x^2 = 4", 3, 1, "Explain", "", null).blockingFirst().getQuestionId();
    }

    /** Opens the chat of the question, as the confirm screen does once it is asked: its session is the one listened to. */
    static ExpertChatActivity openChat(String qid) {
        ChatQuestionStore.put(qid);
        return Robolectric.buildActivity(ExpertChatActivity.class,
                ExpertChatActivity.createQuestionIntent(RuntimeEnvironment.getApplication(), qid)).setup().get();
    }
}
