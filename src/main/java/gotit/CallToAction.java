/*
 * A Gson-mapped, Serializable set of button strings; every field is public and can be read
 * directly or through its getter.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A call-to-action button that the server attaches to a question.
 */
public class CallToAction implements Serializable {
    /**
     * Any field the JSON omits stays null, because Gson leaves absent fields at their defaults.
     */
    @SerializedName("title")
    public String title;
    @SerializedName("image_url")
    public String imageUrl;
    /** Hex colour without '#'. */
    @SerializedName("text_color")
    public String textColor;
    /** Hex colour without '#'. */
    @SerializedName("background_color")
    public String backgroundColor;
    /**
     * Kept as a string exactly as it is mapped; nothing here parses it.
     */
    @SerializedName("expert_id")
    public String expertId;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getExpertId() {
        return expertId;
    }
}
