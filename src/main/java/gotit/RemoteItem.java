/*
 * Serializable record whose id and url fields Gson maps from JSON keys of the same names.
 */
package gotit;

import java.io.Serializable;
import com.google.gson.annotations.SerializedName;

public class RemoteItem implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("url")
    public String url;
}
