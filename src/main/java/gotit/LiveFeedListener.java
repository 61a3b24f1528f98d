/*
 * Hears a tap on a featured question in the live feed.
 */
package gotit;

public interface LiveFeedListener {
    void onQuestionClicked(Question question);
}
