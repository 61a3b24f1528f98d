/*
 * Keeps just the client token and the Google Payment flag, passed on as intent extras.
 */
package com.braintreepayments.api.dropin;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Braintree Drop-In request (the card-payment service can't be had here): it
 * opens DropInActivity, which comes back cancelled unless a test has set its result.
 */
public class DropInRequest {
    private String clientToken;
    private boolean googlePaymentDisabled;

    public DropInRequest clientToken(String clientToken) {
        this.clientToken = clientToken;
        return this;
    }

    public DropInRequest disableGooglePayment() {
        googlePaymentDisabled = true;
        return this;
    }

    public Intent getIntent(Context context) {
        return new Intent(context, DropInActivity.class)
                .putExtra(DropInActivity.EXTRA_CLIENT_TOKEN, clientToken)
                .putExtra(DropInActivity.EXTRA_GOOGLE_PAYMENT_DISABLED, googlePaymentDisabled);
    }
}
