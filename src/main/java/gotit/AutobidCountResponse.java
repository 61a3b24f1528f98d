/*
 * Gson fills items from the items key. A missing key leaves the list null rather than empty, so
 * callers check before counting.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** GET /autobid/count: the subjects that have an auto-bid. */
public class AutobidCountResponse {
    @SerializedName("items")
    public List<AutoBidSetting> items;

    public List<AutoBidSetting> getItems() {
        return items;
    }
}
