/*
 * Hears a tap on one of the user's past questions.
 */
package gotit;

public interface MyHistoryListener {
    void onQuestionClicked(Question question);
}
