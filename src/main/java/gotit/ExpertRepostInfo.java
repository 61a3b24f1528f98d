/*
 * Plain holder filled by its constructor, with questionId and imageUrl set afterwards. getReason
 * and getAccountType both return questionId.
 */
package gotit;

import java.io.Serializable;

/**
 * What the server says after a low rating: an info modal, or an offer to repost the question
 * (rateStatus "repost_modal") with the question to repost.
 */
public class ExpertRepostInfo implements Serializable {
    public String title;
    public String rateStatus;
    public String body;
    public String buttonText;
    public String negativeButtonText;
    public String imageUrl;
    /**
     * Null until setQuestionId is called.
     */
    public String questionId;

    public ExpertRepostInfo(String title, String rateStatus, String message, String positiveButton, String negativeButton) {
        this.title = title;
        this.rateStatus = rateStatus;
        // The message argument is stored as body.
        this.body = message;
        this.buttonText = positiveButton;
        this.negativeButtonText = negativeButton;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    /** The question that a repost is for. */
    public String getReason() {
        return questionId;
    }

    public String getAccountType() {
        return questionId;
    }
}
