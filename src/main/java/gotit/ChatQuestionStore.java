/*
 * put stores the question id as the account's active session id before it calls
 * AppBootstrap.connect.
 */
package gotit;

/**
 * The question whose expert chat is open: its session is the one whose realtime events the app
 * listens to.
 */
public final class ChatQuestionStore {
    private ChatQuestionStore() {
    }

    public static void put(String questionId) {
        Account.setActiveSessionId(questionId);
        AppBootstrap.connect();
    }
}
