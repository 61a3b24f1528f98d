package gotit;

import com.google.gson.annotations.SerializedName;


/**
 * Error body. The text is found under "data" then "message", or at the top level; "error" holds
 * what to show to the user.
 */
public class ErrorResponse {

    @SerializedName("message")
    public String message;

    @SerializedName("type")
    public String type;

    @SerializedName("error")
    public ApiError error;

    @SerializedName("data")
    public ErrorData data;

    public static class ErrorData {

        @SerializedName("message")
        public String message;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public ApiError getError() {
        return error;
    }
}
