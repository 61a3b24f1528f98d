/*
 * Gson mapping of the claim event; qid is numeric, while sessionId is a string.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

/** questionClaimed - an expert claimed the question. */
public class ClaimEvent {
    @SerializedName("session_id")
    public String sessionId;
    @SerializedName("qid")
    public int qid;
}
