/*
 * Gson model of a modal's title and message text, each null when absent.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DomainModal implements Serializable {
    @SerializedName("title")
    public String title;
    @SerializedName("message")
    public String message;
}
