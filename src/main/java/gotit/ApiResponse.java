/*
 * Adds a numeric status and a message to the account update fields that Gson fills. isSuccess
 * treats only status 1 as success, so any other value fails, including the default 0 of a missing
 * key.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

/**
 * A status, a message and a data object; sign-in answers also carry the account update.
 */
public class ApiResponse extends AccountUpdate {
    @SerializedName("status")
    public int status;
    @SerializedName("message")
    public String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return status == 1;
    }

    public Object getData() {
        return null;
    }
}
