/*
 * Gson model of a home banner. All fields are strings, and the colors are kept unparsed. styleType
 * and action are free text, and this class does not interpret them. Any missing field stays null,
 * so whoever renders the banner must handle null for every getter.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

/** A call-to-action banner on the home screen. */
public class Promoted {
    @SerializedName("style_type")
    public String styleType;
    /**
     * A color as text; this class does no parsing or checking.
     */
    @SerializedName("background_color")
    public String backgroundColor;
    @SerializedName("title_color")
    public String titleColor;
    @SerializedName("button_color")
    public String buttonColor;
    @SerializedName("title")
    public String title;
    @SerializedName("subtitle")
    public String subtitle;
    @SerializedName("image")
    public String image;
    @SerializedName("action")
    public String action;

    public String getStyleType() {
        return styleType;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImage() {
        return image;
    }

    public String getAction() {
        return action;
    }
}
