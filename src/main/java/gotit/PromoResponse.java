/*
 * Gson model with two separate flags, valid and promo_valid, and a message.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

public class PromoResponse {
    @SerializedName("valid")
    public boolean valid;
    /**
     * Separate from "valid"; each flag is read from its own JSON key.
     */
    @SerializedName("promo_valid")
    public boolean promoValid;
    @SerializedName("message")
    public String message;

    public boolean isValid() {
        return valid;
    }

    public boolean isPromoValid() {
        return promoValid;
    }

    public String getMessage() {
        return message;
    }
}
