/*
 * Immutable holder for what a push notification carries. The constructor stores each argument as
 * given, with no checks, so any field may be null. Note the argument order: messageId and
 * responseId come after message, not next to questionId.
 */
package gotit;

/** What a push carries: its action and method, the text to show, and the question it is about. */
public class PushPayload {
    public final String action;
    public final String method;
    public final String title;
    public final String questionId;
    public final String message;
    public final String messageId;
    public final String responseId;

    public PushPayload(String action, String method, String title, String questionId, String message, String messageId, String responseId) {
        this.action = action;
        this.method = method;
        this.title = title;
        this.questionId = questionId;
        this.message = message;
        this.messageId = messageId;
        this.responseId = responseId;
    }
}
