/*
 * Holds one help option from the app config as Gson fills it. It is Serializable, so it can be put
 * in a Bundle.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A kind of help the student can ask for (from the app config); type 2 is "other", with free text. */
public class MindsetOption implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("text")
    public String text;
    /**
     * 2 marks the free-text option; other values are not read in this class.
     */
    @SerializedName("type")
    public int type;
    @SerializedName("image_url")
    public String imageUrl;

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    /**
     * Returns the same text as getText.
     */
    public String getName() {
        return text;
    }

    public int getType() {
        return type;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
