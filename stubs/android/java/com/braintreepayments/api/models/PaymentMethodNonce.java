/*
 * Concrete here; Braintree's is abstract.
 */
package com.braintreepayments.api.models;

/** Part of the Braintree Drop-In stand-in: the one-time token of a payment method. */
public class PaymentMethodNonce {
    private final String nonce;

    public PaymentMethodNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }
}
