/*
 * Gson fills problemId from the problem_id key; it stays a string and is null when the key is
 * missing.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

/** A writing question that the server has taken. */
public class AskResponse {
    @SerializedName("problem_id")
    public String problemId;

    public String getProblemId() {
        return problemId;
    }
}
