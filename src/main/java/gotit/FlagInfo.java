/*
 * Gson model of a flagged-question event: the session it concerns and the picked reason.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

/** questionRejected: the expert flagged the question; reason.id is 1-based in R.array.reject_reason_list. */
public class FlagInfo {
    @SerializedName("session_id")
    public String sessionId;
    @SerializedName("reason")
    public Reason reason;

    /**
     * Wraps the reason id alone. A missing reason leaves this null.
     */
    public static class Reason {
        @SerializedName("id")
        public int id;
    }
}
