/*
 * Only these three kinds exist here.
 */
package com.braintreepayments.api.dropin.utils;

/** Part of the Braintree Drop-In stand-in: the kinds of payment method. */
public enum PaymentMethodType {
    CARD("Card"), PAYPAL("PayPal"), VENMO("Venmo");

    private final String canonicalName;

    PaymentMethodType(String canonicalName) {
        this.canonicalName = canonicalName;
    }

    public String getCanonicalName() {
        return canonicalName;
    }
}
