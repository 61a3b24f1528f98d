/*
 * Sends one "Question Posted" analytics event through the shared AnalyticsManager for each
 * question the server accepted.
 */
package gotit;

/** Reports a question that the server has taken, with how it was asked. */
public final class QuestionTracker {
    private QuestionTracker() {
    }

    public static void trackQuestionPosted(Question question, long pictureSize, long startTime, String subject, int messageLength) {
        // Duration is taken at this call as now minus startTime, in milliseconds, so startTime
        // must be a System.currentTimeMillis() value. For example, a start of 1000 and a now of
        // 4500 give 3500.
        AnalyticsManager.getInstance().newEvent("Question Posted")
                .putAttribute("qid", question.getQuestionIdInt())
                .putAttribute("picture_size", pictureSize)
                .putAttribute("duration", System.currentTimeMillis() - startTime)
                .putAttribute("subject", subject)
                .putAttribute("message_length", messageLength)
                .submit();
    }
}
