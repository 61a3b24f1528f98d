/*
 * Gson mapping of a reply with one token string, which is null if absent.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

public class ClientTokenResponse {
    @SerializedName("token")
    public String token;
}
