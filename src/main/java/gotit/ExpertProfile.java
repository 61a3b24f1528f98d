/*
 * Gson model of the event sent when an expert takes the session: the session id, status lines
 * under details.message, and the expert card's header, rating and helped text.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

/** questionGranted: an expert has taken the session; their card and the status lines. */
public class ExpertProfile {
    @SerializedName("session_id")
    public String sessionId;
    @SerializedName("details")
    public Details details;
    @SerializedName("info")
    public Info info;

    public static class Details {
        @SerializedName("message")
        public String[] message;
    }

    public static class Info {
        @SerializedName("header")
        public String header;
        /**
         * Kept as the server's string, not parsed as a number.
         */
        @SerializedName("rating")
        public String rating;
        @SerializedName("helped_text")
        public String helpedText;
    }
}
