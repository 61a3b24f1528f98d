/*
 * Contract for the expert chat presenter. resume and pause default to start and stop, so a screen
 * that uses the generic MVP lifecycle drives the chat without any extra calls. The other methods
 * are session queries, logging calls, status-message handling and Rx Observables that fetch
 * questions, details and bids, end the session and submit a rating.
 */
package gotit;

import co.oblemex.android.backend.server_api.json.response.QuestionResponse;

import io.reactivex.Observable;

/**
 * What the expert chat screen asks of its presenter. The screen's resume and pause start and stop
 * it: it loads the question and follows the session's realtime events while started.
 */
public interface ExpertChatPresenter extends MvpContract.Presenter {
    void start();

    void stop();

    @Override
    default void resume() {
        start();
    }

    @Override
    default void pause() {
        stop();
    }

    String findTutorId();

    User getCurrentUser();

    boolean hasStatusMessages();

    void sendKeepAlive();

    void logEasterEgg();

    void logOnRampMessage();

    String getSessionId();

    String nextStatusMessage();

    void clearStatusMessages();

    void logSendMessage(String htmlText);

    /**
     * wid and sid are the message and suggestion ids that the adapter's onLoadDetail supplies.
     */
    Observable<SubjectDetail> fetchDetail(int wid, int sid);

    Observable<DiscussionMessage> fetchBid(String bidId);

    String getCurrentExpertId();

    boolean checkSessionActive();

    Observable<Question> fetchQuestionById(String questionId);

    Observable<QuestionResponse> endSession(int broadcastEventEndStatus);

    boolean updateQuestion(QuestionResponse response);

    boolean isTrueValue(RateResult response);

    boolean showInfoModal(boolean hasSuccessfulRepost, RateResult rateResult);

    Observable<RateResult> submitAnswerRate(int rate, int reason);
}
