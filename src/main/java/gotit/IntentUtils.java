/*
 * Helper that opens an email composer addressed to support, filled in with a subject and a body.
 */
package gotit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Intents to other apps. */
public final class IntentUtils {
    public static final String SUPPORT_EMAIL = "support@vendor.example";

    private IntentUtils() {
    }

    /** Opens the mail app with a message to support, with the given subject and text. */
    public static void sendReasonFeedback(Context context, String subject, String body) {
        // ACTION_SENDTO with a mailto Uri limits the choices to apps that handle email.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + SUPPORT_EMAIL));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        // Starts nothing when no app can handle the intent, so startActivity is never called
        // without a target.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
