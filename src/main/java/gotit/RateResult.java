/*
 * Gson maps the vote response into this object. Callers read the raw result, may overwrite the
 * answer id, and use repostInfo's strings for a dialog's title, message and two button labels.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

/** POST /answers/vote: the result and, for a low rating, the repost or info modal to show. */
public class RateResult {
    /**
     * Typed as Object so that any JSON shape fits: Gson yields Boolean, String, Double for
     * numbers, or a map for objects.
     */
    @SerializedName("result")
    public Object result;
    @SerializedName("answer_id")
    public String answerId;
    @SerializedName("repost_info")
    public RepostInfo repostInfo;

    public static class RepostInfo {
        @SerializedName("rate_status")
        public String rateStatus;
        @SerializedName("title")
        public String title;
        @SerializedName("message")
        public String message;
        @SerializedName("positive_button")
        public String positiveButton;
        @SerializedName("negative_button")
        public String negativeButton;

        public String getRateStatus() {
            return rateStatus;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public String getPositiveButton() {
            return positiveButton;
        }

        public String getNegativeButton() {
            return negativeButton;
        }
    }

    public Object getResult() {
        return result;
    }

    /**
     * Lets the caller set the id of the answer that was voted on, replacing whatever "answer_id"
     * Gson read.
     */
    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public RepostInfo getRepostInfo() {
        return repostInfo;
    }
}
