/*
 * Lists the question, session and expert-chat calls that ServiceLocator supplies. Every call
 * returns an RxJava Observable, and the callers in this code apply RxUtils.ioToMain to move the
 * work off the main thread and back. The paged calls, getHistory and getLiveFeed, take an offset
 * and a count, and their callers treat an array shorter than count as the last page.
 */
package gotit;

import co.oblemex.android.backend.server_api.json.response.QuestionResponse;

import java.io.File;
import java.util.List;

import io.reactivex.Observable;

/**
 * The question and expert-chat calls, as ServiceLocator hands them out under getNetwork().
 */
public interface Network {
    /**
     * photo is a File to upload with the question; the mindset id and description come from the
     * chosen MindsetOption.
     */
    Observable<Question> askQuestion(String title, int tid, int mindsetId, String mindsetDescription, String testPrepQuestionId, File photo);

    Observable<Question> postConceptClinicQuestion(int tid, int unitId, int conceptId);

    Observable<Question> addSolverQuestion(String title, int mindsetId, String mindsetDescription, String sessionId, String solverOption);

    Observable<SessionEndInfo> endSession(String qid, int flag);

    Observable<AutobidCountResponse> getAutoBids();

    Observable<CanAskResponse> checkCanAsk();

    /**
     * Returns the question with its discussion messages; LiveFeedChatPresenter reads question and
     * discussionMessages, and either may be missing.
     */
    Observable<QuestionResponse> getQuestionDetail(String qid);

    /**
     * NetworkManager's getMoods always passes true.
     */
    Observable<List<MindsetOption>> fetchMindsets(boolean refreshOnFailure);

    Observable<List<MindsetOption>> getSurgeSummary();

    Observable<List<TopicItem>> getSubjects();

    Observable<Balance> getBalance();

    Observable<Boolean> markDiscussionBackgrounded(String qid);

    Observable<SubjectDetail> getSubjectDetail(String messageId, String responseId);

    Observable<Question> getQuestion(String questionId);

    Observable<Boolean> resetSessionTimeout(String qid);

    /**
     * body is sent with the question id, and the reply is a single DiscussionMessage.
     */
    Observable<DiscussionMessage> getBid(String body, String qid);

    /**
     * point and reason are passed through as plain ints.
     */
    Observable<RateResult> rateAnswer(String answerId, int point, int reason);

    /** One page of the user's own questions, newest first. */
    Observable<Question[]> getHistory(int start, int count);

    /** Questions that other students asked, featured for everyone. */
    Observable<Question[]> getLiveFeed(int start, int count);
}
