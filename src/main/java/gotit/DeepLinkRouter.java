/*
 * Routes a deep link URL. Each registered handler gets the first try, in array order, and the
 * first one that claims the link ends the search. Otherwise a gotit link with a host opens the
 * main screen on a named view. open returns whether anything was handled or started, and route is
 * the same call.
 */
package gotit;

import android.content.Context;
import android.net.Uri;

import co.oblemex.android.screens.main.MainActivity;

/**
 * Opens the app's deep links (gotit://host/path?query): a promo code, an in-app purchase, or a
 * view of the main screen named by the host (or by the "view" parameter of a webview link).
 */
public final class DeepLinkRouter {
    /**
     * Order matters: the promo-code handler sees every link before the purchase handler does.
     */
    private static final UrlHandler[] HANDLERS = {new PromoCodeDeepLinkHandler(), new IapPurchaseHandler()};

    private DeepLinkRouter() {
    }

    public static boolean open(Context context, String url) {
        if (context == null || StringUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        for (UrlHandler handler : HANDLERS) {
            if (handler.handleDeepLink(context, host, url)) {
                return true;
            }
        }
        // The handlers run before this scheme check, so they may claim links of any scheme.
        if (!"gotit".equals(uri.getScheme()) || StringUtils.isEmpty(host)) {
            return false;
        }
        String view = "webview".equals(host) ? UrlParams.getQueryParameter(uri, "view") : host;
        if (StringUtils.isEmpty(view)) {
            return false;
        }
        context.startActivity(MainActivity.createViewIntent(context, view));
        return true;
    }

    public static boolean route(Context context, String url) {
        return open(context, url);
    }
}
