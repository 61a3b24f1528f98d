/*
 * Gets a deep link's host and full URL; returns whether it took it.
 */
package gotit;

import android.content.Context;

/** A handler of the app's deep links; true when it has taken the link. */
public interface UrlHandler {
    boolean handleDeepLink(Context context, String host, String url);
}
