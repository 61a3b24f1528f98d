/*
 * Holds a solver-bot messages reply as Gson fills it: a success flag, a message and the data
 * bundle. A reply without "success" reads as unsuccessful, since the flag stays false.
 */
package gotit;


import com.google.gson.annotations.SerializedName;

/** GET /solvers/messages: the solver bot's own lines. */
public class MessagesResponse {
    /**
     * A missing key leaves this false.
     */
    @SerializedName("success")
    public boolean success;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public MessageBundle data;

    public boolean isSuccessful() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public MessageBundle getData() {
        return data;
    }
}
