/*
 * onCreate clears the queued nonce after one use, so a test must call setNextNonce again before
 * each Drop-In meant to succeed.
 */
package com.braintreepayments.api.dropin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.braintreepayments.api.dropin.utils.PaymentMethodType;
import com.braintreepayments.api.models.PaymentMethodNonce;

/**
 * Part of the Braintree Drop-In stand-in: no payment form can be shown, so it finishes at once,
 * cancelled, unless a test's own call to setNextNonce gave it a card nonce to return.
 */
public class DropInActivity extends Activity {
    public static final String EXTRA_CLIENT_TOKEN = "client_token";
    public static final String EXTRA_GOOGLE_PAYMENT_DISABLED = "google_payment_disabled";
    private static String nextNonce;

    /** For tests: the next Drop-In returns this card nonce. */
    public static void setNextNonce(String nonce) {
        nextNonce = nonce;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (nextNonce == null) {
            setResult(RESULT_CANCELED);
        } else {
            DropInResult result = new DropInResult(new PaymentMethodNonce(nextNonce), PaymentMethodType.CARD);
            nextNonce = null;
            setResult(RESULT_OK, new Intent().putExtra(DropInResult.EXTRA_DROP_IN_RESULT, result));
        }
        finish();
    }
}
