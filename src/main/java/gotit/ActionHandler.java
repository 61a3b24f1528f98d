/*
 * Tries the deep-link router first. Only when the router declines and the action starts with
 * "http" (which also covers https) does the web page screen open; any other action is dropped.
 */
package gotit;

import android.content.Context;

import co.oblemex.android.screens.webview.WebviewActivity;

/** Runs a banner's action: the app's own links through the deep-link router, web links in the app's web page screen. */
public final class ActionHandler {
    private ActionHandler() {
    }

    public static void handle(Context context, String action) {
        if (!DeepLinkRouter.open(context, action) && action != null && action.startsWith("http")) {
            context.startActivity(WebviewActivity.createWebviewIntent(context, action));
        }
    }
}
