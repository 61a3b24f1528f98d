/*
 * Gson model of the idle warning; it carries only the session id.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

/** sessionIdleWarning - the session is about to time out for inactivity. */
public class IdleWarning {
    @SerializedName("session_id")
    public String sessionId;
}
