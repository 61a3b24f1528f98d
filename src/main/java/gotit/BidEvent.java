/*
 * Gson reads the session id and an array of status lines, and both stay null when missing.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

/** firstRegularBid - the first experts bid on the question; message holds the status lines. */
public class BidEvent {
    @SerializedName("session_id")
    public String sessionId;
    @SerializedName("message")
    public String[] message;
}
