/*
 * Gson mapping of the can-ask reply; any field the JSON omits stays 0 or null.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

/** GET /questions/canask. */
public class CanAskResponse {
    @SerializedName("can_ask")
    public int canAsk;
    @SerializedName("can_ask_info")
    public String canAskInfo;
    @SerializedName("remaining")
    public int remaining;
    @SerializedName("status")
    public String status;
}
