/*
 * Gson maps the purchase response's "credits" count into this holder.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

public class PurchaseResult {
    @SerializedName("credits")
    public int credits;

    public int getCredits() {
        return credits;
    }
}
