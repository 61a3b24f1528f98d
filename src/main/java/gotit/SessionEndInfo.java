/*
 * Gson fills the session id and four timing numbers. Any number whose key is missing stays 0.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

/** How an expert session ended, from POST /questions/end and the session-end event. */
public class SessionEndInfo {
    @SerializedName("session_id")
    public String sessionId;
    @SerializedName("session_length")
    public long sessionLength;
    @SerializedName("first_bid")
    public long firstBid;
    @SerializedName("claim_time")
    public long claimTime;
    @SerializedName("answer_time")
    public long answerTime;
}
