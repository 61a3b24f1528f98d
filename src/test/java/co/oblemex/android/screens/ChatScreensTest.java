/*
 * Robolectric tests of the chat screens: the problem bot, the photo bot fed with OCR data from the
 * stub, and a live-feed chat replayed from a question held in the stub. Each test builds the
 * screen, waits for texts to appear among the activity's visible text, and answers the bot through
 * pick, which taps an option in the menu of the last row. latexPicture finds a row that draws a
 * formula as a bitmap, and one test reads the analytics event file written while the photo bot
 * opens to check that its start time is in UTC.
 */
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

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import co.oblemex.android.R;
import co.oblemex.android.screens.chat.botit.GotItAcademyBotChatActivity;
import co.oblemex.android.screens.chat.livefeed.LiveFeedChatActivity;
import co.oblemex.android.screens.livefeed.LiveFeedActivity;
import co.oblemex.android.backend.server_api.json.ocr.OcrData;
import co.oblemex.android.screens.chat.ocrbot.OCRBotActivity;
import gotit.AnalyticsManager;
import gotit.ChatAdapter;
import gotit.Problem;
import gotit.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest extends ScreenTestBase {

    @Test
    public void theProblemBotAnswersAReplyAndAPickedOption() throws Exception {
        // A problem with id 41 and concept name Slope; the chat's title must come from the concept
        // name.
        Problem problem = gotit.JsonParser.fromJson("{\"problem_id\":41,\"concept_name\":\"Slope\"}", Problem.class);
        GotItAcademyBotChatActivity activity = Robolectric.buildActivity(GotItAcademyBotChatActivity.class,
                GotItAcademyBotChatActivity.createProblemIntent(RuntimeEnvironment.getApplication(), problem)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        await(() -> texts(activity).contains("y = 2x + 1"));
        assertEquals("Slope", activity.getTitle());

        ((EditText) activity.findViewById(R.id.edit_text)).setText("2");
        // The typed reply "2" is answered, after which the adapter holds four messages.
        activity.findViewById(R.id.send).performClick();
        await(() -> texts(activity).contains("Right, the slope is 2. Try another?"));
        assertEquals(4, ((ChatAdapter) list.getAdapter()).getMessageCount());

        // Taps the first option of the last menu, which must lead to another question.
        pick(list, 0);
        await(() -> texts(activity).contains("What is the slope of y = 3x?"));
    }

    @Test
    public void thePhotoBotReadsTheProblemThenSolvesItStepByStep() throws Exception {
        // The OCR result is fetched through the app's service and taken synchronously with
        // blockingFirst, then passed into the screen's intent.
        OcrData ocrData = ServiceLocator.getInstance().getNotifications().getOcr("aW1hZ2U=").blockingFirst();
        OCRBotActivity activity = Robolectric.buildActivity(OCRBotActivity.class,
                OCRBotActivity.createIntent(RuntimeEnvironment.getApplication(), ocrData, "photo.png")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        await(() -> texts(activity).contains("Did I get it right?"));

        // Each pick takes the first option of the newest menu; the first two picks walk from
        // confirming the read problem to the first solving step and its follow-up question.
        pick(list, 0);
        await(() -> texts(activity).contains("How should I solve it?") && texts(activity).contains("Solve for x"));
        pick(list, 0);
        await(() -> texts(activity).contains("Does this step make sense?"));
        assertTrue(((ChatAdapter) list.getAdapter()).getMessageCount() > 6);

        // The next step ends with a LaTeX row, drawn as a picture.
        pick(list, 0);
        await(() -> latexPicture(list) != null);
        // A bitmap wider than zero shows the formula was really drawn.
        assertTrue(((android.graphics.drawable.BitmapDrawable) latexPicture(list).getDrawable()).getBitmap().getWidth() > 0);

        // Tapping the picture zooms it; Back closes the zoom first.
        View zoom = activity.findViewById(R.id.layout_zoom);
        // The zoom layer starts hidden; a tap on the picture shows it with an image loaded.
        assertEquals(View.GONE, zoom.getVisibility());
        latexPicture(list).performClick();
        assertEquals(View.VISIBLE, zoom.getVisibility());
        assertTrue(((android.widget.ImageView) zoom.findViewById(R.id.image_touch)).getDrawable() != null);
        // Back first hides the zoom and leaves the activity running.
        activity.onBackPressed();
        assertEquals(View.GONE, zoom.getVisibility());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void thePhotoBotReportsItsStartInUtcWhateverTheDevicesZone() throws Exception {
        OcrData ocrData = ServiceLocator.getInstance().getNotifications().getOcr("aW1hZ2U=").blockingFirst();
        // The analytics client outlives each test's app; made anew, it records into this one's files.
        AnalyticsManager.getInstance().client = null;
        AnalyticsManager.getInstance().init(RuntimeEnvironment.getApplication());
        // The default zone is switched to New York only while the screen is built, and restored in
        // finally so later tests keep the old zone even if setup throws.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            Robolectric.buildActivity(OCRBotActivity.class, OCRBotActivity.createIntent(RuntimeEnvironment.getApplication(), ocrData, "photo.png")).setup();
        } finally {
            TimeZone.setDefault(zone);
        }
        // Flushing writes the queued events to analytics/events.jsonl in the app's files directory
        // before the file is read.
        AnalyticsManager.getInstance().forceFlush();
        String started = null;
        // Each line is one JSON event; the last photo_rec_session found gives the start timestamp.
        for (String line : Files.readAllLines(new File(RuntimeEnvironment.getApplication().getFilesDir(), "analytics/events.jsonl").toPath())) {
            JsonObject event = JsonParser.parseString(line).getAsJsonObject();
            if (event.get("event").getAsString().equals("photo_rec_session")) {
                started = event.getAsJsonObject("properties").get("timestamp").getAsString();
            }
        }
        // The timestamp is parsed as UTC and must be within a minute of now; written in New York
        // local time it would be four or five hours off, over 14,000,000 ms, and fail.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertTrue(started, Math.abs(utc.parse(started).getTime() - System.currentTimeMillis()) < 60_000);
    }

    /** The row picture that shows a LaTeX formula in the chat, or null. */
    static android.widget.ImageView latexPicture(RecyclerView list) {
        // Only rows currently attached to the list are checked; the first visible attachment image
        // holding a BitmapDrawable is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.ImageView image = list.getChildAt(i).findViewById(R.id.image_attachment);
            if (image != null && image.getVisibility() == View.VISIBLE && image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable) {
                return image;
            }
        }
        return null;
    }

    @Test
    public void aFeaturedChatFromTheLiveFeedReplaysItsTitleThenFiveMessagesAtATimeThenOffersToAsk() throws Exception {
        String qid = ServiceLocator.getInstance().getNetwork().askQuestion("x^2 = 4", 3, 1, "Explain", "", null).blockingFirst().getQuestionId();
        // Another student's question, as the live feed lists them.
        backend.questions.get(qid).addProperty("uid", "90");
        // Seven messages: odd i from uid 90, even i from uid 7, so Steps 1, 3, 5 and 7 come from
        // the asker.
        for (int i = 1; i <= 7; i++) {
            JsonObject message = new JsonObject();
            message.addProperty("text", "Step " + i);
            message.add("sender", JsonParser.parseString("{\"uid\":\"" + (i % 2 == 0 ? "7" : "90") + "\"}"));
            backend.messages.get(qid).add(message);
        }
        LiveFeedActivity feed = Robolectric.buildActivity(LiveFeedActivity.class).setup().get();
        RecyclerView questions = feed.findViewById(R.id.recycler_view);
        await(() -> questions.getChildCount() == 1);
        questions.getChildAt(0).performClick();
        Intent replay = nextStartedOf(LiveFeedChatActivity.class);
        assertEquals(qid, replay.getStringExtra("selected_question"));

        LiveFeedChatActivity activity = Robolectric.buildActivity(LiveFeedChatActivity.class, replay).setup().get();
        RecyclerView list = activity.findViewById(R.id.list_messages);
        // The replay first shows five rows and a read more button; after the tap eight rows show,
        // the button hides and the ask button appears.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        assertTrue(texts(activity).contains("x^2 = 4"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_read_more).getVisibility());

        activity.findViewById(R.id.btn_read_more).performClick();
        await(() -> list.getAdapter().getItemCount() == 8);
        assertEquals(View.GONE, activity.findViewById(R.id.btn_read_more).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_ask).getVisibility());
    }

    /** Taps the option at the index in the last menu of the chat. */
    static void pick(RecyclerView list, int index) {
        // The last attached row holds the newest menu; performItemClick passes index as both
        // position and id.
        ListView options = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.list_suggested);
        options.performItemClick(options.getChildAt(index), index, index);
    }
}
