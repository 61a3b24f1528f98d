/*
 * Gson reads only the "message" key of an error body and ignores any other keys.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

/** An error body with only a message. */
public class SimpleErrorResponse {
    @SerializedName("message")
    public String message;
}
