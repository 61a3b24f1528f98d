/*
 * Immutable event that carries the ids from a tapped notification to the screen that opens the
 * question. Each value is stored as given and may be null.
 */
package gotit;

/**
 * A question to open, from a tapped push: the question, the message and response it was about,
 * and the notification's action (a screen to show when there is no question).
 */
public class SelectedQuestionEvent {
    private final String questionId;
    private final String messageId;
    private final String responseId;
    private final String action;

    public SelectedQuestionEvent(String questionId, String messageId, String responseId, String action) {
        this.questionId = questionId;
        this.messageId = messageId;
        this.responseId = responseId;
        this.action = action;
    }

    public String getQuestionId() {
        return questionId;
    }

    /** The message of the question that the push was about. */
    public String getTitle() {
        // Returns the message id itself, not any display text, so a caller must look the message
        // up by this id.
        return messageId;
    }

    /** The response to that message. */
    public String getSource() {
        // Returns the response id as given, not text.
        return responseId;
    }

    public String getDisplayView() {
        return action;
    }
}
