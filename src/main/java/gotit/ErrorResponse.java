package gotit;

import com.google.gson.annotations.SerializedName;


/**
 * Error body; the text is found under "data" then "message".
 */
public class ErrorResponse {

    @SerializedName("data")
    public ErrorData data;

    public static class ErrorData {

        @SerializedName("message")
        public String message;
    }
}
