/*
 * Gson body: unlockData is kept as raw JSON whatever its shape, and Action gives the next step as
 * a type string and a url. Either part, or any Action field, is null when the server leaves it
 * out.
 */
package gotit;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/** POST /payment/unlock_feature: what the purchase unlocked and what to open next. */
public class UnlockFeatureResponse {
    @SerializedName("unlock_data")
    public JsonElement unlockData;
    @SerializedName("action")
    public Action action;

    public static class Action {
        @SerializedName("type")
        public String type;
        @SerializedName("url")
        public String url;

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }

    public JsonElement getUnlockData() {
        return unlockData;
    }

    public Action getAction() {
        return action;
    }
}
