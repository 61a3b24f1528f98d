/*
 * Gson reads the "items" array into a list of PesItem. The list is null if the key is missing.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SampleList {
    @SerializedName("items")
    public List<PesItem> items;

    public List<PesItem> getItems() {
        return items;
    }
}
