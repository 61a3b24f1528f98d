/*
 * Gson model of a promo redemption result: a success flag, a message, an image URL and one nested
 * button. The button's action is a plain string, and this class does not interpret it.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of a promo code redeemed on the profile: a message, an image and one button.
 */
public class ProfileResponse {
    @SerializedName("success")
    public boolean success;
    @SerializedName("message")
    public String message;
    @SerializedName("image_url")
    public String imageUrl;
    @SerializedName("button")
    public Button button;

    /**
     * The single button, with the action string and its label.
     */
    public static class Button {
        @SerializedName("action")
        public String action;
        @SerializedName("text")
        public String text;

        public String getAction() {
            return action;
        }

        public String getText() {
            return text;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Button getButton() {
        return button;
    }
}
