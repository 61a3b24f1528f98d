/*
 * Lets DeepLinkRouter try the link first and otherwise hands it to whatever app handles
 * ACTION_VIEW for the URI.
 */
package gotit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens a link from a chat: the app's own links in the app, the others in the browser. */
public final class LinkHandler {
    private LinkHandler() {
    }

    public static void open(Context context, String url) {
        // The || short-circuits: an empty link is dropped, and DeepLinkRouter.open must return
        // true for a link it handled, or that link will also reach the browser.
        if (StringUtils.isEmpty(url) || DeepLinkRouter.open(context, url)) {
            return;
        }
        // The intent carries no FLAG_ACTIVITY_NEW_TASK, so the context passed in should be an
        // Activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // When no app can handle the URI the link is silently ignored, which keeps startActivity
        // from throwing ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
