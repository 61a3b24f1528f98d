/*
 * Gson model of the stored payment method, with fields left null when absent.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

/** GET /payment/methods: the default card-payment method, if the user has one. */
public class PaymentMethodsResponse {
    @SerializedName("type")
    public String type;
    @SerializedName("description")
    public String description;
    @SerializedName("image_url")
    public String imageUrl;
}
