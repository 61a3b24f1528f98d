/*
 * The calls the academy bot presenter needs from its screen beyond ChatView.
 */
package gotit;

public interface BotChatContract {
    interface View extends ChatView {
        int getSelectedProblemId();

        int getLastMessageId();

        void showTitle();

        void onChatFinished();
    }
}
