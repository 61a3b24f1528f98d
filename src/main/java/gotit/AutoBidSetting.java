/*
 * One subject's auto-bid entry as Gson reads it: subject_id and auto_bid, both ints that default
 * to 0 when missing.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

public class AutoBidSetting {
    @SerializedName("subject_id")
    public int subjectId;
    @SerializedName("auto_bid")
    public int autoBid;

    public int getSubjectId() {
        return subjectId;
    }

    public int getAutoBid() {
        return autoBid;
    }
}
