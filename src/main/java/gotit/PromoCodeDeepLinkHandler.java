/*
 * Claims only the "promo_code" host: it reads the "code" parameter from the path, starts
 * PromoCodeActivity with it and returns true. Any other host returns false.
 */
package gotit;

import android.content.Context;

import co.oblemex.android.screens.promocode.PromoCodeActivity;

public class PromoCodeDeepLinkHandler implements UrlHandler {

    @Override
    public boolean handleDeepLink(Context context, String host, String path) {
        if ("promo_code".equals(host)) {
            String code = UrlParams.getParam(path, "code");
            context.startActivity(PromoCodeActivity.createIntent(context, code));

            return true;
        } else {
            return false;
        }
    }
}
