/*
 * Gson body: sessionId names the session and statusText the line to show; either stays null when
 * its key is absent.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

/** client-tutorStoppedTyping: the expert stopped typing, with a status line to show. */
public class TypingStoppedEvent {
    @SerializedName("session_id")
    public String sessionId;
    @SerializedName("status_text")
    public String statusText;

    public String getSessionId() {
        return sessionId;
    }

    public String getStatusText() {
        return statusText;
    }
}
