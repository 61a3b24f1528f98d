/*
 * Gson fills these fields on top of the account update fields. success and captchaError are
 * booleans that stay false when their keys are missing, and data is null unless the server sends
 * it. isCaptchaError lets a caller tell a captcha rejection apart from other failures.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the sign-in and sign-up calls: an account update, or a message with the contact
 * that the server knows when the user must sign up or use a preset account.
 */
public class AuthResponse extends AccountUpdate {
    @SerializedName("message")
    public String message;
    @SerializedName("success")
    public boolean success;
    @SerializedName("captcha_error")
    public boolean captchaError;
    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("email")
        public String email;
        @SerializedName("can_login")
        public boolean canLogin;
        @SerializedName("contact")
        public String contact;
    }

    public boolean isCaptchaError() {
        return captchaError;
    }

    public boolean isSuccess() {
        return success;
    }
}
