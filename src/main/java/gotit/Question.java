/*
 * Holds a question read from JSON, with getters, id-based equality and a display label. Two
 * questions are equal when their qid values match or their id values match. getId and
 * getQuestionIdInt both derive from qid. getStatusLabel maps processing_status codes to text and
 * uses the local featured flag for one of them.
 */
package gotit;

import co.oblemex.android.backend.server_api.json.response.QuestionResponse;

import java.io.Serializable;
import java.util.List;
import com.google.gson.annotations.SerializedName;

/**
 * Question mapped from JSON. The featured field has no SerializedName key, so it is local state only.
 */
public class Question implements Identifiable, Serializable {
    @SerializedName("created")
    public long createdTime;
    @SerializedName("updated")
    public long updatedTime;
    @SerializedName("processing_status")
    public String processingStatus;
    @SerializedName("processing_data")
    public QuestionResponse.NameRef processingData;
    @SerializedName("meta")
    public QuestionMeta meta;
    @SerializedName("solution_card_url")
    public String solutionCardUrl;
    @SerializedName("discussion_flag")
    public int discussionFlag;
    @SerializedName("discussion_end_time")
    public long discussionEndTime;
    /**
     * Read as a flag by isAutobid, where only 1 counts as true; 0, 2 or -1 all give false.
     */
    @SerializedName("has_autobid")
    public int hasAutobid;
    @SerializedName("discussion_status")
    public String discussionStatus;
    @SerializedName("question_type")
    public String questionType;
    @SerializedName("discussion_time_limit")
    public long discussionTimeLimit;

    /**
     * The server id; equals falls back to it when the qid values do not match.
     */
    @SerializedName("id")
    public String remoteId;

    /**
     * The question id that equals checks first and that getId and getQuestionIdInt derive from.
     */
    @SerializedName("qid")
    public String questionId;
    @SerializedName("title")
    public String title;
    @SerializedName("author")
    public QuestionResponse.UserRef author;
    @SerializedName("subject")
    public TopicItem subject;
    @SerializedName("attachments")
    public List<QuestionResponse.Url> attachments;
    @SerializedName("sequence")
    public String sequence;
    @SerializedName("pay_wall")
    public int payWall;
    @SerializedName("expert_name")
    public String expertName;

    /**
     * Read only by getStatusLabel, where it turns the "5" label from "Explained" into "Featured".
     */
    public boolean featured = false;

    public QuestionResponse.UserRef getAuthor() {
        return author;
    }

    public long getDiscussionEndTime() {
        return discussionEndTime;
    }

    public int getDiscussionFlag() {
        return discussionFlag;
    }

    public String getDiscussionStatus() {
        return discussionStatus;
    }

    public long getDiscussionTimeLimit() {
        return discussionTimeLimit;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Question) {
            // A null id on this side never matches. A has qid "7" and B has qid "7": equal. A has
            // a null qid, and both have id "x": equal through the second check.
            if (questionId != null && questionId.equals(((Question) obj).questionId)) {
                return true;
            }
            if (remoteId != null && remoteId.equals(((Question) obj).remoteId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Equality may rest on either id alone, so no single id can drive the hash; all questions
     * share one value.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    public String getExpertName() {
        return expertName;
    }

    public String getRemoteId() {
        return remoteId;
    }

    @Override
    public int getId() {
        // qid must be set; a null qid throws NullPointerException. Different qids can share a hash
        // value.
        return questionId.hashCode();
    }

    public String getFirstAttachmentUrl() {
        // Null when CollectionUtils reports the list empty or when the first element is null.
        if (!CollectionUtils.isEmpty(attachments) && attachments.get(0) != null) {
            return attachments.get(0).url;
        }
        return null;
    }

    public QuestionMeta getMeta() {
        return meta;
    }

    public int getPayWall() {
        return payWall;
    }

    public String getProcessingStatus() {
        return processingStatus;
    }

    public QuestionResponse.NameRef getProcessingData() {
        return processingData;
    }

    public String getQuestionId() {
        return questionId;
    }

    public int getQuestionIdInt() {
        // Parses qid through StringUtils.toInt, with -1 as the fallback value given to the helper.
        return StringUtils.toInt(questionId, -1);
    }

    public String getQuestionType() {
        return questionType;
    }

    public String getSequence() {
        return sequence;
    }

    public String getSolutionCardUrl() {
        return solutionCardUrl;
    }

    public String getStatusLabel() {
        // A switch on a null String throws NullPointerException, so processingStatus must be set.
        // "5" with featured true gives "Featured", and "7" falls to "Connecting".
        switch (processingStatus) {
            case "4":
                return "In Progress";
            case "5":
                return featured ? "Featured" : "Explained";
            case "6":
                return "Flagged";
            default:
                return "Connecting";
        }
    }

    public TopicItem getSubject() {
        return subject;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAutobid() {
        return hasAutobid == 1;
    }


    /**
     * Nested "meta" object; its flags are ints, and the boolean getters treat only 1 as true.
     */
    public static class QuestionMeta {
        @SerializedName("footer_messages")
        public List<String> footerMessages;
        @SerializedName("in_autobid")
        public int inAutobid;
        @SerializedName("has_autobid")
        public int hasAutobid;
        @SerializedName("solver_session_id")
        public String solverSessionId;
        @SerializedName("session_typing_message")
        public String sessionTypingMessage;

        public List<String> getFooterMessages() {
            return footerMessages;
        }

        public String getSessionTypingMessage() {
            return sessionTypingMessage;
        }

        public String getSolverSessionId() {
            return solverSessionId;
        }

        public boolean isHasAutobid() {
            return hasAutobid == 1;
        }

        public boolean isInAutobid() {
            return inAutobid == 1;
        }
    }
}
