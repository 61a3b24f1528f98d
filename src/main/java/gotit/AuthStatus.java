package gotit;

import com.google.gson.annotations.SerializedName;

/**
 * The app configuration that the start screen reads from GET /app/config.
 */
public class AuthStatus {
    @SerializedName("allowed_to_sign_up")
    public boolean allowedToSignUp;

    public boolean isAllowedToSignUp() {
        return allowedToSignUp;
    }
}
