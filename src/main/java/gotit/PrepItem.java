/*
 * Gson model of one practice course: its type, subject, description and image URL.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

/** A test-prep course of the practice tab; type "sat" or "act" picks its screen. */
public class PrepItem {
    @SerializedName("type")
    public String type;
    @SerializedName("subject")
    public String subject;
    @SerializedName("description")
    public String description;
    @SerializedName("image_url")
    public String imageUrl;
}
