/*
 * Parcels only the nonce string, then the type's name, read back in that order; writing with a
 * null nonce or type throws.
 */
package com.braintreepayments.api.dropin;

import android.os.Parcel;
import android.os.Parcelable;

import com.braintreepayments.api.dropin.utils.PaymentMethodType;
import com.braintreepayments.api.models.PaymentMethodNonce;

/** Part of the Braintree Drop-In stand-in: the payment method that Drop-In returns. */
public class DropInResult implements Parcelable {
    public static final String EXTRA_DROP_IN_RESULT = "com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT";
    private final PaymentMethodNonce nonce;
    private final PaymentMethodType type;

    public DropInResult(PaymentMethodNonce nonce, PaymentMethodType type) {
        this.nonce = nonce;
        this.type = type;
    }

    public PaymentMethodNonce getPaymentMethodNonce() {
        return nonce;
    }

    public PaymentMethodType getPaymentMethodType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(nonce.getNonce());
        out.writeString(type.name());
    }

    public static final Creator<DropInResult> CREATOR = new Creator<DropInResult>() {
        @Override
        public DropInResult createFromParcel(Parcel in) {
            return new DropInResult(new PaymentMethodNonce(in.readString()), PaymentMethodType.valueOf(in.readString()));
        }

        @Override
        public DropInResult[] newArray(int size) {
            return new DropInResult[size];
        }
    };
}
