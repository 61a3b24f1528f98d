/*
 * Lists what the presenter needs from the replay screen, called in the order getSelectedQuestion,
 * setupAdapter, addMessage, addMessages, setVisibleCount.
 */
package gotit;

import java.util.List;

/** The replay of a featured question's chat, as its presenter fills it. */
public interface LiveFeedChatView {
    String getSelectedQuestion();

    void setupAdapter();

    void addMessage(String message, String imageUrl);

    void addMessages(List<DiscussionMessage> messages);

    void setVisibleCount(int count);
}
