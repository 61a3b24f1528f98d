/*
 * Gson fills sessionId from the event's session_id key.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

/** questionAnswered - the expert marked the question answered. */
public class AnswerEvent {
    @SerializedName("session_id")
    public String sessionId;
}
