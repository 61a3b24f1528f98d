/*
 * Carries one option of a solver-bot message as Gson fills it from JSON, read back only through
 * plain getters; being Serializable, it can travel in a Bundle or Intent extra.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** An option or call-to-action that the solver bot offers: a title and a link or action id. */
public class ItemData implements Serializable {
    /**
     * Gson sets each field from the JSON key of the same name; a missing key leaves id at 0 and
     * the strings null.
     */
    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
    @SerializedName("link")
    public String link;
    @SerializedName("description")
    public String description;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }
}
