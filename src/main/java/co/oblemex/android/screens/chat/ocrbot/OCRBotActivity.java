/*
 * Opens a chat screen over OCR results: onCreate reads the OCR data, image URL and optional sample
 * id from an intent built by createIntent or createIntentWithSample, hands them to a new
 * OcrChatFragment and keeps the added fragment in chatFragment. logSessionState then reads that
 * fragment's adapter and the same intent to report the session to analytics. Back presses go to
 * the fragment first, so an open zoom closes before the screen does.
 */
package co.oblemex.android.screens.chat.ocrbot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import co.oblemex.android.backend.server_api.json.ocr.OcrData;
import co.oblemex.android.screens.a_base.BaseActivity;

import gotit.AnalyticsManager;
import gotit.OcrChatFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Hosts the OCR chat fragment and reports session state. The fragment is kept in chatFragment so
 * back presses and analytics can reach it.
 */
public class OCRBotActivity extends BaseActivity {
    public OcrChatFragment chatFragment;
    public SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        OcrData ocrData = intent.getParcelableExtra("ocr-data");
        String url = intent.getStringExtra("image");

        // -1 marks a launch from createIntent, which puts no sampleId extra.
        int id = intent.getIntExtra("sampleId", -1);
        chatFragment = OcrChatFragment.newInstance(ocrData, url, id);
        // The field takes the value addFragment returns, so later calls use that instance.
        chatFragment = addFragment(chatFragment, android.R.id.content, "ORC");
        // Set before the first report, so every reported time is in UTC.
        timestampFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Runs after addFragment so chatFragment is non-null. The fragment's adapter may still be
        // null, and then 0 messages are reported.
        logSessionState("started");
        initToolbar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // A true result from closeZoom means the fragment used the press itself, so the activity
        // stays open; otherwise result code 2 is set before finishing.
        if (chatFragment != null && chatFragment.closeZoom()) {
            return;
        }
        setResult(2);
        super.onBackPressed();
    }

    public static Intent createIntent(Context context, OcrData ocrData, String url) {
        Intent intent = new Intent(context, OCRBotActivity.class);
        intent.putExtra("ocr-data", ocrData);
        intent.putExtra("image", url);

        return intent;
    }

    public static Intent createIntentWithSample(Context context, OcrData ocrData, String url, int sampleId) {
        Intent intent = new Intent(context, OCRBotActivity.class);
        intent.putExtra("ocr-data", ocrData);
        intent.putExtra("image", url);
        intent.putExtra("sampleId", sampleId);

        return intent;
    }

    public void logSessionState(String state) {
        int messagesNum = chatFragment.getAdapter() == null ? 0 : chatFragment.getAdapter().getItemCount();

        // Read from the intent on each call; a missing extra gives -1, which is reported as an
        // empty sample_photo_ID, while a sample id of 7 is reported as "7".
        int id = getIntent().getIntExtra("sampleId", -1);

        AnalyticsManager.AnalyticsEvent pesSession = AnalyticsManager.getInstance().newEvent("photo_rec_session");
        pesSession.putAttribute("state", state);
        pesSession.putAttribute("timestamp", timestampFormat.format(new Date()));
        pesSession.putAttribute("displayed_messages", messagesNum);
        pesSession.putAttribute("sample_photo_ID", id >= 0 ? "" + id : "");
        pesSession.submit();

        // A second event carries the same state, message count and sample id, but drops the
        // default attributes and the timestamp.
        AnalyticsManager.AnalyticsEvent photoRecSession = AnalyticsManager.getInstance().newEvent("pes_session");
        photoRecSession.withoutDefaults();
        photoRecSession.putAttribute("state", state);
        photoRecSession.putAttribute("displayed_messages", messagesNum);
        photoRecSession.putAttribute("sample_photo_ID", id >= 0 ? "" + id : "");
        photoRecSession.submit();
    }
}
