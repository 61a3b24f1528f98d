/*
 * Gson fills the offer id, success flag and message. A missing "success" key leaves the flag
 * false, Java's default.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

/** An offer that the server has redeemed for the user. */
public class RedeemedOffer {
    @SerializedName("offer_id")
    public int offerId;
    @SerializedName("success")
    public boolean success;
    @SerializedName("message")
    public String message;

    public boolean isSuccess() {
        return success;
    }
}
