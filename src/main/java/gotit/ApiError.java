/*
 * Gson fills the error body of a failed request from the JSON keys title, message, button and
 * details; only message and details have getters.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

/** The error object of a failed request: what to show, and its details. */
public class ApiError {
    @SerializedName("title")
    public String title;
    @SerializedName("message")
    public String message;
    @SerializedName("button")
    public String button;
    @SerializedName("details")
    public String details;

    public String getMessage() {
        return message;
    }

    public String getDetails() {
        return details;
    }
}
