/*
 * Response type that adds a JSON "data" object holding a single message string to what
 * AccountUpdate carries.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

public class MessageResponse extends AccountUpdate {

    @SerializedName("data")
    public MessageData data;

    public static class MessageData {

        @SerializedName("message")
        public String message;
    }

}
