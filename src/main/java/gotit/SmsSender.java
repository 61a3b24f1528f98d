/*
 * Opens an SMS compose screen with no recipient and the text in the sms_body extra.
 */
package gotit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens the messaging app with a text to send (the user sends it). */
public final class SmsSender {
    private SmsSender() {
    }

    public static void send(Context context, String body, int count) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", body);
        // Starts the activity only when some app handles smsto:. Without one, nothing happens and
        // no ActivityNotFoundException is thrown.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
