/*
 * Both counts are ints that stay 0 when their key is missing.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

/** GET /questions/balance: the sessions left and the question quota. */
public class Balance {
    @SerializedName("sessions")
    public int sessions;
    @SerializedName("quota")
    public int quota;
}
