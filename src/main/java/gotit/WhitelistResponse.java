/*
 * Gson answer saying whether an account is registered and has a password, plus a message; missing
 * flags read as false.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

public class WhitelistResponse {
    @SerializedName("message")
    public String message;
    @SerializedName("registered")
    public boolean registered;
    @SerializedName("has_password")
    public boolean hasPassword;

    public String getMessage() {
        return message;
    }

    public boolean isRegistered() {
        return registered;
    }

    public boolean hasPassword() {
        return hasPassword;
    }
}
