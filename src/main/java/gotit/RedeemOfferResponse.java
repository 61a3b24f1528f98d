/*
 * Fits the redeemed offer into the shared ApiResponse shape. The override's narrower return type
 * gives callers a RedeemedOffer without a cast.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

/** POST /offers/redeem. */
public class RedeemOfferResponse extends ApiResponse {
    @SerializedName("data")
    public RedeemedOffer data;

    @Override
    public RedeemedOffer getData() {
        return data;
    }
}
