/*
 * Gson reads the reply's "message" object into a DiscussionMessage. It is null when absent.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

/** POST /discussion/message/{id}: the answer to a suggested reply. */
public class SubjectDetail {
    @SerializedName("message")
    public DiscussionMessage message;
}
