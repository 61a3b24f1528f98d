package gotit;

import com.google.gson.annotations.SerializedName;

public class RedeemedOffer {
    @SerializedName("offer_id")
    public int offerId;
    @SerializedName("message")
    public String message;
}
