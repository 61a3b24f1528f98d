/*
 * Exercises the static store with user 7 signed in: buying the first pack, the saved-card label,
 * the auto-refill switch and an offer link on a web page. Card entry goes through DropInActivity,
 * which is never driven as a user would drive it. answerCardForm takes the store's recorded start,
 * sets the nonce the next form returns, creates the form and hands its result back to the store.
 * buy wraps one purchase around that and returns the balance afterwards.
 */
package co.oblemex.android.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;

import com.braintreepayments.api.dropin.DropInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import co.oblemex.android.R;
import co.oblemex.android.screens.account.login.WhatNewsActivity;
import co.oblemex.android.screens.main.store.StaticStoreActivity;

@RunWith(RobolectricTestRunner.class)
public class StoreScreensTest extends ScreenTestBase {

    @Test
    public void buyingASessionPackAddsACardThroughDropInThenBuys() throws Exception {
        StaticStoreActivity activity = Robolectric.buildActivity(StaticStoreActivity.class).setup().get();
        await(() -> texts(activity).contains("5 sessions"));

        // A cancelled form (null nonce) leaves the balance at 0; the second attempt with a nonce
        // raises it to 1, which the server's map must also hold.
        assertEquals(0, buy(activity, null));
        assertEquals(1, buy(activity, "card-nonce"));
        assertEquals(Integer.valueOf(1), backend.sessions.get("7"));
    }

    @Test
    public void theStoreShowsTheSavedCard() throws Exception {
        // A payment method seeded before the store opens must show as the card ending in 4242.
        backend.paymentMethods.put("7", "nonce-4242");
        StaticStoreActivity activity = Robolectric.buildActivity(StaticStoreActivity.class).setup().get();
        await(() -> texts(activity).contains("Card ending in 4242"));
    }

    @Test
    public void autoRefillAsksForACardFirstThenTurnsOnAndOffWithConfirmation() throws Exception {
        StaticStoreActivity activity = Robolectric.buildActivity(StaticStoreActivity.class).setup().get();
        await(() -> texts(activity).contains("Refill automatically"));
        Switch refill = activity.findViewById(R.id.switch_option);

        // Turning refill on with no saved card opens the card form first; saving the card does not
        // by itself set auto_refill.
        refill.setChecked(true);
        answerCardForm(activity, "card-nonce");
        await(() -> backend.paymentMethods.containsKey("7"));
        assertTrue(!backend.users.get("7").has("auto_refill"));

        // The store reloads with the switch as the server has it: off.
        await(() -> !((Switch) activity.findViewById(R.id.switch_option)).isChecked());
        ((Switch) activity.findViewById(R.id.switch_option)).setChecked(true);
        // Turned on again with a card saved, the switch sets auto_refill to the first pack,
        // sessions_5.
        await(() -> backend.users.get("7").has("auto_refill"));
        assertEquals("sessions_5", backend.users.get("7").get("auto_refill").getAsString());

        Switch off = activity.findViewById(R.id.switch_option);
        // Turning the switch off asks for confirmation in an AlertDialog; only the positive answer
        // removes auto_refill.
        off.setChecked(false);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !backend.users.get("7").has("auto_refill"));
    }

    @Test
    public void anOfferLinkOnAWebPageRedeemsTheOfferOnce() throws Exception {
        backend.offers.put("5", "Your friend gets a free session");
        WhatNewsActivity page = Robolectric.buildActivity(WhatNewsActivity.class,
                WhatNewsActivity.createIntent(RuntimeEnvironment.getApplication(), backend.url() + "/quiz/page")).setup().get();
        WebView web = page.findViewById(R.id.webview);
        String link = "gotit://redeem_offer?offer_id=5&channel=sms&body=Join%20me";

        // A true return means the WebView does not load the link itself and the app handles it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        await(() -> backend.users.get("7").has("offers"));
        assertEquals("[\"5\"]", backend.users.get("7").get("offers").toString());
        // Following the same link again shows a dialog instead of adding the offer, so the array
        // still holds one entry.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        awaitDialog();
        assertEquals(1, backend.users.get("7").getAsJsonArray("offers").size());
    }

    /** Taps buy on the first pack, confirms, and answers Drop-In with the nonce (null: cancelled). */
    int buy(StaticStoreActivity activity, String nonce) throws Exception {
        // A user with no balance counts as 0, so a cancelled purchase for a new user returns 0.
        Integer before = backend.sessions.getOrDefault("7", 0);
        activity.findViewById(R.id.buy).performClick();
        awaitDialog();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        answerCardForm(activity, nonce);
        // For a cancel the wait ends at once since nothing will change; otherwise it waits for the
        // balance to rise above its earlier value.
        await(() -> nonce == null || backend.sessions.getOrDefault("7", 0) > before);
        return backend.sessions.getOrDefault("7", 0);
    }

    /** Waits for the store to open the card form (Drop-In) and answers it with the nonce (null: cancelled). */
    static void answerCardForm(StaticStoreActivity activity, String nonce) throws Exception {
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent dropIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DropInActivity.class.getName(), dropIn.getComponent().getClassName());
        // The nonce is set before the form is created, and the result is read straight after
        // create, so the form must settle its result during creation.
        DropInActivity.setNextNonce(nonce);
        Activity form = Robolectric.buildActivity(DropInActivity.class, dropIn).create().get();
        shadowOf(activity).receiveResult(dropIn, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }
}
