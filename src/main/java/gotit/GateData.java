/*
 * Gson model of a terms gate: the terms id, a title and message to show, and a url.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

/** Terms that the user must accept before the sign-in goes on (see AuthGate). */
public class GateData {
    @SerializedName("tos_id")
    public int tosId;
    @SerializedName("title")
    public String title;
    @SerializedName("message")
    public String message;
    @SerializedName("url")
    public String url;
}
