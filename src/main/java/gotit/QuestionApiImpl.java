/*
 * Client for the question, discussion and answer endpoints, where each method wraps one ApiClient2
 * request in a lambda and returns RxUtils.fromCallable of it, typed to the parsed response.
 * Posting methods build multipart or url-encoded form bodies, and reads pass query parameters as
 * alternating name and value entries. Three methods instead read the cached AuthStatus from the
 * AppComponents config repository, and checkCanAsk also writes its answer into Account. The class
 * holds no fields, so no state is kept between calls.
 */
package gotit;

import co.oblemex.android.backend.server_api.json.response.QuestionResponse;

import java.io.File;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import io.reactivex.Observable;

public class QuestionApiImpl implements Network {

    @Override // gotit.Network
    public Observable<Question> askQuestion(String title, int tid, int mindsetId, String mindsetDescription, String testPrepQuestionId, File photo) {
        return RxUtils.fromCallable(() -> {
            // title and mindsetDescription are trimmed, so a null for either throws
            // NullPointerException inside the callable rather than when askQuestion is called.
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("title", title.trim()).addFormDataPart("tid", String.valueOf(tid)).addFormDataPart("mindset_id", String.valueOf(mindsetId)).addFormDataPart("mindset_description", mindsetDescription.trim());
            if (photo != null) {
                // The photo is always attached under a fixed file name whatever its real name, and
                // with no photo the request carries only text fields.
                RequestBody create = RequestBody.create(MediaType.parse("multipart/form-data"), photo);
                builder.addFormDataPart("file", "photo_001.jpg", create);
            }
            // The test-prep id field is added only when StringUtils.isEmpty reports it non-empty.
            if (!StringUtils.isEmpty(testPrepQuestionId)) {
                builder.addFormDataPart("test_prep_question_id", testPrepQuestionId);
            }
            return (Question) ApiClient2.postForObject("/questions/add", builder.build(), Question.class);
        });
    }

    @Override // gotit.Network
    public Observable<Question> postConceptClinicQuestion(int tid, int unitId, int conceptId) {
        // Shares the /questions/add endpoint with askQuestion but sends unit and concept ids
        // instead of a title, mindset or photo.
        return RxUtils.fromCallable(() -> (Question) ApiClient2.postForObject("/questions/add", new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("tid", String.valueOf(tid)).addFormDataPart("academy_unit_id", String.valueOf(unitId)).addFormDataPart("academy_concept_id", String.valueOf(conceptId)).build(), Question.class));
    }

    @Override // gotit.Network
    public Observable<Question> addSolverQuestion(String title, int mindsetId, String mindsetDescription, String sessionId, String solverOption) {
        // Same endpoint again, this time carrying the solver session id and option instead of a
        // topic id or photo.
        return RxUtils.fromCallable(() -> (Question) ApiClient2.postForObject("/questions/add", new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("title", title.trim()).addFormDataPart("mindset_id", String.valueOf(mindsetId)).addFormDataPart("mindset_description", mindsetDescription.trim()).addFormDataPart("solver_session_id", sessionId).addFormDataPart("solver_option", solverOption).build(), Question.class));
    }

    @Override // gotit.Network
    public Observable<SessionEndInfo> endSession(String qid, int flag) {
        return RxUtils.fromCallable(() -> (SessionEndInfo) ApiClient2.postForObject("/questions/end", new FormBody.Builder().add("qid", qid).add("flag", String.valueOf(flag)).build(), SessionEndInfo.class));
    }

    @Override // gotit.Network
    public Observable<AutobidCountResponse> getAutoBids() {
        return RxUtils.fromCallable(() -> (AutobidCountResponse) ApiClient2.get("/autobid/count", AutobidCountResponse.class, new Object[0]));
    }

    @Override // gotit.Network
    public Observable<CanAskResponse> checkCanAsk() {
        return RxUtils.fromCallable(() -> {
            // Besides returning the response, this stores the flag in Account, where any nonzero
            // canAsk counts as true, together with canAskInfo.
            CanAskResponse response = ApiClient2.get("/questions/canask", CanAskResponse.class, new Object[0]);
            Account.setCanAsk(response.canAsk != 0);
            Account.setCanAskInfo(response.canAskInfo);
            return response;
        });
    }

    @Override // gotit.Network
    public Observable<QuestionResponse> getQuestionDetail(String qid) {
        return RxUtils.fromCallable(() -> (QuestionResponse) ApiClient2.get("/questions", QuestionResponse.class, new Object[]{"qid", qid}));
    }

    @Override // gotit.Network
    public Observable<List<MindsetOption>> fetchMindsets(boolean refreshOnFailure) {
        return RxUtils.fromCallable(() -> {
            // A null cached config makes getSurgeInfo throw NullPointerException, which the catch
            // below handles like any other failure.
            AuthStatus config = (AuthStatus) AppComponents.getInstance().configRepository().cached().await();
            try {
                return config.getSurgeInfo();
            } catch (Exception e) {
                // optionally refresh the config once and retry
                if (refreshOnFailure) {
                    AppComponents.getInstance().configRepository().refresh().await();
                    AuthStatus refreshed = (AuthStatus) AppComponents.getInstance().configRepository().cached().await();
                    if (refreshed != null) {
                        return refreshed.getSurgeInfo();
                    }
                }
                // Reached when refreshing is off or the refreshed config is null, and the original
                // exception is dropped; if the retried getSurgeInfo throws, that exception
                // propagates instead.
                throw new IllegalStateException("No surge info");
            }
        });
    }

    @Override // gotit.Network
    public Observable<List<MindsetOption>> getSurgeSummary() {
        // Reads straight from the cached config with no refresh, so a null cache throws
        // NullPointerException inside the callable.
        return RxUtils.fromCallable(() -> ((AuthStatus) AppComponents.getInstance().configRepository().cached().await()).getSurgeSummary());
    }

    @Override // gotit.Network
    public Observable<List<TopicItem>> getSubjects() {
        // Same cache-only read as getSurgeSummary, but returning the surge topics.
        return RxUtils.fromCallable(() -> ((AuthStatus) AppComponents.getInstance().configRepository().cached().await()).getSurgeTopics());
    }

    @Override // gotit.Network
    public Observable<Balance> getBalance() {
        return RxUtils.fromCallable(() -> ApiClient2.get("/questions/balance", Balance.class, new Object[0]));
    }

    @Override // gotit.Network
    public Observable<Boolean> markDiscussionBackgrounded(String qid) {
        return RxUtils.fromCallable(() -> {
            // The response body is not read, and the Observable's value is true once post returns
            // without throwing.
            ApiClient2.post("/discussion/backgrounded", new FormBody.Builder().add("qid", qid).build());
            return true;
        });
    }

    @Override // gotit.Network
    public Observable<SubjectDetail> getSubjectDetail(String messageId, String responseId) {
        return RxUtils.fromCallable(() -> {
            FormBody build = new FormBody.Builder().add("response_id", responseId).build();
            // The message id is spliced into the path by plain text replacement with no escaping
            // applied here, while the response id goes in the form body.
            return (SubjectDetail) ApiClient2.postForObject("/discussion/message/{message_id}".replace("{message_id}", messageId), build, SubjectDetail.class);
        });
    }

    @Override // gotit.Network
    public Observable<Question> getQuestion(String questionId) {
        return RxUtils.fromCallable(() -> {
            FormBody build = new FormBody.Builder().add("qid", questionId).build();
            // The question id is both substituted into the repost path and sent as the qid form
            // field.
            return (Question) ApiClient2.postForObject("/questions/repost/{questionId}".replace("{questionId}", questionId), build, Question.class);
        });
    }

    @Override // gotit.Network
    public Observable<Boolean> resetSessionTimeout(String qid) {
        return RxUtils.fromCallable(() -> {
            ApiClient2.post("/questions/discussion/resettimeout", new FormBody.Builder().add("qid", qid).build());
            return true;
        });
    }

    @Override // gotit.Network
    public Observable<DiscussionMessage> getBid(String body, String qid) {
        // Posts the message body and qid to the discussion send endpoint and parses the reply as a
        // DiscussionMessage.
        return RxUtils.fromCallable(() -> (DiscussionMessage) ApiClient2.postForObject("/questions/discussion/send", new FormBody.Builder().add("body", body).add("qid", qid).build(), DiscussionMessage.class));
    }

    @Override // gotit.Network
    public Observable<RateResult> rateAnswer(String answerId, int point, int reason) {
        return RxUtils.fromCallable(() -> (RateResult) ApiClient2.postForObject("/answers/vote", new FormBody.Builder().add("aid", answerId).add("point", String.valueOf(point)).add("reason", String.valueOf(reason)).build(), RateResult.class));
    }

    @Override
    public Observable<Question[]> getHistory(int start, int count) {
        // start and count travel as query name/value pairs, and the reply is parsed as an array of
        // Question.
        return RxUtils.fromCallable(() -> ApiClient2.get("/questions/history", Question[].class, new Object[]{"start", start, "count", count}));
    }

    @Override
    public Observable<Question[]> getLiveFeed(int start, int count) {
        return RxUtils.fromCallable(() -> ApiClient2.get("/questions/livefeed", Question[].class, new Object[]{"start", start, "count", count}));
    }
}
