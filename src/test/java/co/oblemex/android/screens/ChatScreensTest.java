package co.oblemex.android.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import co.oblemex.android.R;
import co.oblemex.android.screens.chat.botit.GotItAcademyBotChatActivity;
import co.oblemex.android.screens.chat.livefeed.LiveFeedChatActivity;
import co.oblemex.android.backend.server_api.json.ocr.OcrData;
import co.oblemex.android.screens.chat.ocrbot.OCRBotActivity;
import gotit.ChatAdapter;
import gotit.Problem;
import gotit.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest extends ScreenTestBase {

    @Test
    public void theProblemBotAnswersAReplyAndAPickedOption() throws Exception {
        Problem problem = gotit.JsonParser.fromJson("{\"problem_id\":41,\"concept_name\":\"Slope\"}", Problem.class);
        GotItAcademyBotChatActivity activity = Robolectric.buildActivity(GotItAcademyBotChatActivity.class,
                GotItAcademyBotChatActivity.createProblemIntent(RuntimeEnvironment.getApplication(), problem)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        await(() -> texts(activity).contains("y = 2x + 1"));
        assertEquals("Slope", activity.getTitle());

        ((EditText) activity.findViewById(R.id.edit_text)).setText("2");
        activity.findViewById(R.id.send).performClick();
        await(() -> texts(activity).contains("Right, the slope is 2. Try another?"));
        assertEquals(4, ((ChatAdapter) list.getAdapter()).getMessageCount());

        pick(list, 0);
        await(() -> texts(activity).contains("What is the slope of y = 3x?"));
    }

    @Test
    public void thePhotoBotReadsTheProblemThenSolvesItStepByStep() throws Exception {
        OcrData ocrData = ServiceLocator.getInstance().getNotifications().getOcr("aW1hZ2U=").blockingFirst();
        OCRBotActivity activity = Robolectric.buildActivity(OCRBotActivity.class,
                OCRBotActivity.createIntent(RuntimeEnvironment.getApplication(), ocrData, "photo.png")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        await(() -> texts(activity).contains("Did I get it right?"));

        pick(list, 0);
        await(() -> texts(activity).contains("How should I solve it?") && texts(activity).contains("Solve for x"));
        pick(list, 0);
        await(() -> texts(activity).contains("Does this step make sense?"));
        assertTrue(((ChatAdapter) list.getAdapter()).getMessageCount() > 6);
    }

    @Test
    public void aFeaturedChatReplaysFiveMessagesAtATimeThenOffersToAsk() throws Exception {
        String qid = ServiceLocator.getInstance().getNetwork().askQuestion("x^2 = 4", 3, 1, "Explain", "", null).blockingFirst().getQuestionId();
        for (int i = 1; i <= 7; i++) {
            JsonObject message = new JsonObject();
            message.addProperty("text", "Step " + i);
            message.add("sender", JsonParser.parseString("{\"uid\":\"" + (i % 2 == 0 ? "7" : "90") + "\"}"));
            backend.messages.get(qid).add(message);
        }
        LiveFeedChatActivity activity = Robolectric.buildActivity(LiveFeedChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveFeedChatActivity.class).putExtra("selected_question", qid)).setup().get();
        RecyclerView list = activity.findViewById(R.id.list_messages);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_read_more).getVisibility());

        activity.findViewById(R.id.btn_read_more).performClick();
        await(() -> list.getAdapter().getItemCount() == 8);
        assertEquals(View.GONE, activity.findViewById(R.id.btn_read_more).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_ask).getVisibility());
    }

    /** Taps the option at the index in the last menu of the chat. */
    static void pick(RecyclerView list, int index) {
        ListView options = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.list_suggested);
        options.performItemClick(options.getChildAt(index), index, index);
    }
}
