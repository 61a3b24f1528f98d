/*
 * Follows a promo-code deep link from SplashActivity through MainActivity into PromoCodeActivity,
 * which must open with the code already filled in. Each hop is built from the intent the previous
 * screen recorded. Submitting grants the code's 2 sessions and shows the success dialog.
 * Submitting the same code again, and then an unknown one, must each show their error text and
 * leave the balance at 2.
 */
package co.oblemex.android.screens;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import co.oblemex.android.R;
import co.oblemex.android.screens.main.MainActivity;
import co.oblemex.android.screens.promocode.PromoCodeActivity;
import co.oblemex.android.screens.splash.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class PromoCodeScreenTest extends ScreenTestBase {

    @Test
    public void aPromoCodeLinkOpensTheCodeWhichGivesItsSessionsOnce() throws Exception {
        backend.promoCodes.put("FREE2", 2);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("gotit://promo_code?code=FREE2"));
        link.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Robolectric.buildActivity(SplashActivity.class, link).setup();
        // The splash starts only MainActivity, which in turn starts the promo screen, so both must
        // be built in this order.
        Robolectric.buildActivity(MainActivity.class, nextStartedOf(MainActivity.class)).setup();
        PromoCodeActivity promo = Robolectric.buildActivity(PromoCodeActivity.class, nextStartedOf(PromoCodeActivity.class)).setup().get();
        assertEquals("FREE2", ((EditText) promo.findViewById(R.id.tv_promo)).getText().toString());

        promo.findViewById(R.id.btn_submit).performClick();
        View success = awaitShown(promo, "PROMO_SUCCESS_DIALOG");
        assertEquals(2, (int) backend.sessions.get("7"));
        success.findViewById(R.id.btn_ask).performClick();
        // The success button is expected to open the main screen; taking that intent off the
        // started list also keeps later lookups from finding it.
        nextStartedOf(MainActivity.class);

        ((EditText) promo.findViewById(R.id.tv_promo)).setText("FREE2");
        promo.findViewById(R.id.btn_submit).performClick();
        await(() -> "You have already used this promo code".equals(error(promo)));
        ((EditText) promo.findViewById(R.id.tv_promo)).setText("NOPE");
        promo.findViewById(R.id.btn_submit).performClick();
        await(() -> "This promo code is not valid".equals(error(promo)));
        // Neither the repeated nor the invalid code may change the server-side balance.
        assertEquals(2, (int) backend.sessions.get("7"));
    }

    /**
     * Reads the error label's current text; callers poll it with await because the server answers
     * asynchronously.
     */
    private static String error(PromoCodeActivity promo) {
        return ((TextView) promo.findViewById(R.id.tv_error_message)).getText().toString();
    }
}
