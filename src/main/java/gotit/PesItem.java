/*
 * Gson model of one sample photo: its index and image URL.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

/** A sample problem photo. */
public class PesItem {
    @SerializedName("index")
    public int index;
    @SerializedName("image_url")
    public String imageUrl;

    public int getIndex() {
        return index;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
