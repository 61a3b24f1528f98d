/*
 * Drives the expert chat screen for one question. It loads question details over the network,
 * pushes them to the view and reacts to real-time events that arrive on the default EventBus.
 * Every fetchQuestion result passes through applyQuestionResponse, which stores it in
 * questionResponse. The event handlers, analytics and rating methods read that shared state, and
 * isCurrentSession uses it to filter out events for other questions. start() must run before
 * events arrive, and stop() must undo its bus registration. statusMessages holds footer lines for
 * auto-bid mode that nextStatusMessage cycles through.
 */
package gotit;

import android.text.TextUtils;
import android.text.format.DateUtils;

import co.oblemex.android.backend.server_api.json.response.QuestionResponse;
import co.oblemex.support_libs.backend.http.UnsuccessfulRequestException;

import gotit.AnalyticsManager.AnalyticsEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import io.reactivex.Observable;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import androidx.core.util.Pair;

public class QuestionChatPresenter implements ExpertChatPresenter {


    /**
     * Static, so every presenter instance shares this "ExpertChat" logger.
     */
    public static final Logger2 logger = Logger2.create().tag("ExpertChat").clearContext();



    /**
     * All UI output goes through this view. It also supplies the selected question id and the
     * lifecycle transformer that each network call is composed with.
     */
    public ExpertChatView view;
    /**
     * Null until the first fetchQuestion or updateQuestion completes. Methods that dereference it
     * without a check, such as getSessionId, fetchBid, endSession, logEasterEgg and
     * submitAnswerRate, need a question to be loaded first.
     */
    public QuestionResponse questionResponse;
    /**
     * 0 means no reset has happened yet, so the first sendKeepAlive always passes the five-second
     * throttle.
     */
    public long lastResetTimeMillis = 0;
    /**
     * Wrapped in an ArrayList because nextStatusMessage removes and appends elements, which a bare
     * Arrays.asList list rejects. Null is allowed and counts as empty.
     */
    public List<String> statusMessages = new ArrayList<>(Arrays.asList("Finding a better expert for you", "Choosing the best Expert", "Expert is about to start"));

    /**
     * Cached only when the view comes from history and the question has a share CTA. It takes
     * precedence over the answered CTA in getCurrentExpertId.
     */
    public CallToAction expertInfo;



    /**
     * Only stores the view; nothing is fetched until start().
     */
    public QuestionChatPresenter(ExpertChatView v) {
        view = v;
    }

    @Override
    public void start() {

        // Both ids arrive as strings and are parsed as ints, so a non-numeric id throws
        // NumberFormatException before any request is made.
        Pair ids = view.getQuestionIds();
        if (ids != null) {
            // fetchDetail already fetches and applies the question once, and refreshQuestion then
            // fetches it again to fill the message list. The error path also refreshes, so the
            // chat loads even when the subject lookup fails.
            fetchDetail(Integer.valueOf((String) ids.first), Integer.valueOf((String) ids.second))
                    .subscribe(subject -> refreshQuestion(), e -> {
                        refreshQuestion();
                        if ((e instanceof UnsuccessfulRequestException)) {
                            logger.infoFormat("Exception getQuestion Detail " + ((UnsuccessfulRequestException) e).errorBody);
                            try {
                                // The server error body is parsed as an ErrorResponse so that its
                                // message can be shown. The question extras are cleared only after
                                // that message is shown successfully.
                                ErrorResponse response = JsonParser.fromJson(((UnsuccessfulRequestException) e).errorBody, ErrorResponse.class);
                                view.showMessage(response.data.message);
                                view.clearQuestionExtras();
                            } catch (Exception e1) {
                                // The error body could not be parsed; nothing more to show.
                            }
                        }
                    });
        } else {
            // Without ids, no subject lookup is made and only the question is loaded.
            refreshQuestion();
        }

        // Paired with EventBus.getDefault().unregister(this) in stop(). This runs after the fetches start, not after they
        // finish.
        EventBus.getDefault().register(this);
    }
    /**
     * Returns the id of the first message sender that is not empty, not "0" and not the current
     * user, or "0" if none matches. Example: senders "42" (current user), "0" and "77" give "77".
     * Requires questionResponse to be loaded.
     */
    public String findTutorId() {
        for (DiscussionMessage msg : questionResponse.discussionMessages) {
            if (msg != null && msg.sender != null && !TextUtils.isEmpty(msg.sender.userId) && !"0".equals(msg.sender.userId) && !msg.sender.userId.equals(getCurrentUser().getUserId())) {
                return msg.sender.userId;
            }
        }
        return "0";
    }

    /**
     * The user store value is cast to User; the current user is read again on every call, not
     * cached.
     */
    public User getCurrentUser() {
        return (User) ServiceLocator.getInstance().getAccountRepository().getUserStore().get();
    }


    /**
     * By the time the success lambda runs, fetchQuestion has already stored the response and
     * updated chat state. This step adds only the title, first attachment and message list.
     * Progress visibility changes only when the question has no auto-bid. Errors are logged and
     * nothing else changes.
     */
    public final void refreshQuestion() {
        final User currentUser = getCurrentUser();

        fetchQuestion().subscribe(response -> {
            String processingStatus = response.question.getProcessingStatus();
            String discussionStatus = response.question.getDiscussionStatus();
            view.addPendingMessage(response.question.getTitle(), response.question.getFirstAttachmentUrl());
            view.addMessages(response.discussionMessages);
            if (!response.question.getMeta().isHasAutobid()) {
                view.setProgressVisible(view.isOpenFromConfirm());
            }
            logViewQuestion();
        }, e -> {
            logger.infoThrowable(e, "Exception getQuestion Detail");
        });
    }

    public boolean hasStatusMessages() {
        return !CollectionUtils.isEmpty(statusMessages);
    }

    /**
     * Throttled to one server reset per five seconds, and sent only while the processing status is
     * "5". lastResetTimeMillis moves only on success, so a failed reset can be retried at once.
     * Example: last reset at 10000 ms and a call at 13000 ms gives 3000 < 5000, so nothing is
     * sent.
     */
    public void sendKeepAlive() {
        if (System.currentTimeMillis() - lastResetTimeMillis >= 5 * DateUtils.SECOND_IN_MILLIS) {
            if (questionResponse != null && questionResponse.question != null) {
                if ("5".equals(questionResponse.question.getProcessingStatus())) {
                    ServiceLocator.getInstance().getNetwork()
                            .resetSessionTimeout(questionResponse.question.getQuestionId())
                            .compose(view.bindToLifecycle()).compose(RxUtils.ioToMain())
                            .subscribe(resetResponse -> {
                                        lastResetTimeMillis = System.currentTimeMillis();
                                    },
                                    e -> logger.infoThrowable(e, "sendResetTimeout"));
                }

            }
        }

    }

    /**
     * Tags the flag as coming from the student and names the tutor through findTutorId, so it
     * needs a loaded question.
     */
    public final void logChatFlagged() {
        User currentUser = (User) ServiceLocator.getInstance().getAccountRepository().getUserStore().get();

        AnalyticsManager mgr = AnalyticsManager.getInstance();
        AnalyticsEvent event = mgr.newEvent("Chat Flagged");
        event.putAttribute("flagged_by", "Student");
        event.putAttribute("qid", questionResponse.question.getQuestionIdInt());
        event.putAttribute("student_id", currentUser.getUserId());
        event.putAttribute("tutor_id", findTutorId());
        event.submit();
    }

    public void logEasterEgg() {
        AnalyticsManager mgr = AnalyticsManager.getInstance();
        AnalyticsEvent event = mgr.newEvent("easter_egg");
        event.putAttribute("session_id", questionResponse.question.getQuestionId());
        // The type comes from static EasterEgg state, not from this presenter.
        event.putAttribute("type", EasterEgg.type);
        event.submit();
    }

    /**
     * EventBus delivers this on the main thread, so view calls are made directly. Each case acts
     * only when the payload's session id matches the loaded question.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPusherPresenceEvent(PusherPresenceEvent event) {


        logger.infoFormat("%s | %s | %s", event.channel, event.eventName, event.data);
        DiscussionMessage msg;
        switch (event.eventName) {
            // While the status is "5" the draft indicator is cleared with no text. Otherwise the
            // event's status text is used, falling back to the question's session typing message
            // when that text is empty.
            case "client-tutorStoppedTyping": {
                if (questionResponse != null && questionResponse.question != null) {
                    if (event.data != null) {
                        TypingStoppedEvent qsStopped = JsonParser.fromJson(event.data, TypingStoppedEvent.class);
                        if (isCurrentSession(qsStopped.getSessionId())) {
                            if ("5".equals(questionResponse.question.getProcessingStatus())) {
                                view.setMessageDraft(false, (String) null);
                            } else if (!StringUtils.isEmpty(qsStopped.getStatusText()))
                                view.setMessageDraft(false, qsStopped.getStatusText());
                            else
                                view.setMessageDraft(false, questionResponse.question.getMeta().getSessionTypingMessage());
                        }
                    }
                }
                break;
            }
            case "newDiscussionMessage":
                // New and edited messages both hide the progress indicator, because any message
                // from the session means someone is responding.
                msg = JsonParser.fromJson(event.data, DiscussionMessage.class);

                if (isCurrentSession(msg.sessionId)) {
                    view.setProgressVisible(false);
                    view.appendMessage(msg);
                }
                break;
            case "editDiscussionMessage":
                msg = JsonParser.fromJson(event.data, DiscussionMessage.class);

                if (isCurrentSession(msg.sessionId)) {
                    view.setProgressVisible(false);
                    view.updateMessage(msg);
                }
                break;

            case "client-tutorTyping":
                if (questionResponse != null && questionResponse.question != null) {
                    // Unlike the other cases, this checks the account's active session id, not an
                    // id from the event payload.
                    if (isCurrentSession(Account.getActiveSessionId())) {
                        view.setMessageDraft(true, (String) null);
                    }
                }
                break;
            case "questionGranted": {
                if (event.data != null) {
                   // The profile card is shown only for questions without auto-bid. The refetch
                   // that follows runs applyQuestionResponse first, so the check inside the lambda
                   // sees the updated auto-bid flags.
                   ExpertProfile objectGrant = JsonParser.fromJson(event.data, ExpertProfile.class);
                    if (isCurrentSession(objectGrant.sessionId)) {
                        view.setProgressVisible(false);
                        if (questionResponse != null && !questionResponse.question.getMeta().isHasAutobid()) {
                            view.showExpertProfile(objectGrant);
                        }
                        fetchQuestion().subscribe(response -> {
                            if (questionResponse.question.getMeta().isHasAutobid() && questionResponse.question.getMeta().isInAutobid()) {
                                // Replaces whatever footer messages applyQuestionResponse just set
                                // with the single grant message before starting auto-bid mode 2.
                                statusMessages = new ArrayList<>(Arrays.asList(objectGrant.details.message));
                                view.startAutoBidMode(2);
                            }
                        }, e -> logger.infoThrowable(e, "getQuestionDetail"));
                    }
                }
                break;
            }
            case "discussionSessionEnded": {
                if (event.data != null) {
                    SessionEndInfo sessionEndTuple = JsonParser.fromJson(event.data, SessionEndInfo.class);
                    if (isCurrentSession(sessionEndTuple.sessionId)) {

                        // Logged as "expired" using the timing data carried in the event.
                        logOnRampHelpSessionFinish(questionResponse.question.getId(), "expired", sessionEndTuple);

                        Observable<QuestionResponse> updatedQuestionDetailObservable = fetchQuestion();
                        // The success handler is empty because fetchQuestion already applies the
                        // new state to the view.
                        updatedQuestionDetailObservable.subscribe(response -> {

                        }, e -> logger.infoThrowable(e, "getQuestionDetail"));
                    }
                }
            }
        }
    }

    /**
     * Handles bid, claim, answer and idle events, again only for the current session.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPusherPrivateEvent(PusherPrivateEvent event) {


        logger.infoFormat("%s | %s | %s", event.channel, event.eventName, event.data);

        switch (event.eventName) {

            case "firstRegularBid":
                if (event.data != null) {
                    BidEvent bidTuple = JsonParser.fromJson(event.data, BidEvent.class);
                    if (isCurrentSession(bidTuple.sessionId)) {

                        // A single bid message replaces the footer rotation, and mode 1 is
                        // started.
                        statusMessages = new ArrayList<>(Arrays.asList(bidTuple.message));
                        view.startAutoBidMode(1);

                    }
                }
                break;
            case "firstRegularRoute":
                // The payload is parsed here only to check its session id. The question is then
                // refetched before auto-bid mode 0 starts.
                if (event.data != null && isCurrentSession(JsonParser.fromJson(event.data, BidEvent.class).sessionId)) {

                    Observable<QuestionResponse> updatedQuestionDetailObservable = fetchQuestion();
                    updatedQuestionDetailObservable.subscribe(response -> {
                        view.startAutoBidMode(0);

                    }, e -> logger.infoThrowable(e, "getQuestionDetail"));
                }
                break;

            case "questionClaimed": {
                if (event.data != null) {
                    ClaimEvent start = JsonParser.fromJson(event.data, ClaimEvent.class);
                    if (isCurrentSession(start.sessionId)) {
                        view.setProgressVisible(false);
                        // Receives the raw JSON because the start log reads "qid" from the payload
                        // itself.
                        logOnRampHelpSessionStart(event.data);
                    }
                }
                break;
            }

            case "questionRejected": {
                if (event.data != null) {
                    FlagInfo rejection = JsonParser.fromJson(event.data, FlagInfo.class);
                    if (isCurrentSession(rejection.sessionId)) {
                        view.setProgressVisible(false);
                        view.showDialog(rejection);
                    }
                }
                break;
            }
            case "questionAnswered": {

                if (event.data != null) {
                    AnswerEvent answerTuple = JsonParser.fromJson(event.data, AnswerEvent.class);
                    if (isCurrentSession(answerTuple.sessionId)) {

                        // The answered CTA is taken from the response loaded before this refetch,
                        // so it may be null or stale until the refetch applies the new one.
                        view.showCta(true, questionResponse.answeredStateCta);

                        fetchQuestion().subscribe(response -> {
                            view.setProgressVisible(false);
                            view.addPendingMessage(response.question.getTitle(), response.question.getFirstAttachmentUrl());
                            view.addMessages(response.discussionMessages);
                        }, e -> logger.infoThrowable(e, "getQuestionDetail"));
                    }
                }
                break;
            }

            case "sessionIdleWarning": {
                if (event.data != null) {
                    IdleWarning alert = JsonParser.fromJson(event.data, IdleWarning.class);
                    if (isCurrentSession(alert.sessionId)) {
                        // Only opens the dialog; the server reset is sent separately through
                        // sendKeepAlive.
                        view.showKeepAliveDialog();
                    }
                }
                break;
            }
            case "sessionIdleTimeout": {
                if (event.data != null) {
                    SessionEndInfo sessionEndTuple = JsonParser.fromJson(event.data, SessionEndInfo.class);
                    if (isCurrentSession(sessionEndTuple.sessionId)) {
                        // endSession(2) already logs an "idle_timeout" finish with the server's
                        // end data, and this subscriber logs another one with the event's data.
                        // Errors from ending the session are ignored.
                        endSession(2)
                                .subscribe(response -> {


                                    logOnRampHelpSessionFinish(questionResponse.question.getId(), "idle_timeout", sessionEndTuple);


                                    checkSessionDuration();
                                    view.onChatEnded(sessionEndTuple);
                                    view.setMessageDraft(false, (String) null);
                                }, e -> {
                                });


                    }
                }
                break;
            }

            case "questionDead": {
                // Setting statusMessages to null makes hasStatusMessages false and
                // nextStatusMessage return "" until a later fetch or bid event sets it again.
                clearStatusMessages();
                break;
            }


        }
    }
    // Computes how long the session has run; the result is not used.
    public void checkSessionDuration() {
        User currentUser = (User) ServiceLocator.getInstance().getAccountRepository().getUserStore().get();
        long timeOfAskedQuestion = questionResponse.question.createdTime;
        long time = System.currentTimeMillis();

        // createdTime is in seconds, so it is scaled to milliseconds before the difference is
        // converted to whole minutes. Example: created at 1000 s with now at 1,061,000 ms gives
        // (1,061,000 − 1,000,000) / 1000 / 60 = 1.
        long diffTime = (time - (timeOfAskedQuestion * 1000)) / 1000 / 60;

        for (DiscussionMessage m : questionResponse.discussionMessages) {
            if (m != null && m.sender != null && m.sender.userId != null && m.sender.userId.equals(currentUser.getUserId())) {


                return;
            }
        }

        return;

    }


    public void logOnRampMessage() {
        User currentUser = (User) ServiceLocator.getInstance().getAccountRepository().getUserStore().get();
        // Sent only for users who have the "chat-onramp" feature.
        if (currentUser.hasFeature("chat-onramp")) {
            AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("On Ramp Message");
            event.putAttribute("qid", questionResponse.question.getQuestionIdInt());
            event.submit();
        }

    }


    public final void logViewQuestion() {
        AnalyticsManager mgr = AnalyticsManager.getInstance();
        AnalyticsEvent event = mgr.newEvent("View Question");
        event.putAttribute("qid", questionResponse.question.getQuestionIdInt());
        event.putAttribute("question_status", questionResponse.question.getProcessingStatus());
        // message_type is "YES" only when the processing status is "5".
        event.putAttribute("message_type", "5".equals(questionResponse.question.getProcessingStatus()) ? "YES" : "NO");
        event.submit();

    }


    /**
     * Cold: nothing is requested until the Observable is subscribed, and each subscription sends a
     * new request. applyQuestionResponse runs in flatMap after the lifecycle and ioToMain
     * transformers, so shared state is updated before any subscriber sees the response.
     */
    public Observable<QuestionResponse> fetchQuestion() {
        return ServiceLocator.getInstance().getNetwork().getQuestionDetail(view.getSelectedQuestionId())
                .compose(view.bindToLifecycle()).compose(RxUtils.ioToMain())
                .flatMap(response -> {
                    applyQuestionResponse(response);
                    return Observable.just(response);
                });
    }

    public String getSessionId() {
        // The question id doubles as the session id that isCurrentSession compares events against.
        return questionResponse.question.getQuestionId();
    }

    /**
     * Rotates the list by moving its head to the tail. Example: ["A","B","C"] returns "A" and
     * leaves ["B","C","A"]. A null or empty list returns "" and is left unchanged.
     */
    public String nextStatusMessage() {
        if (CollectionUtils.isEmpty(statusMessages)) {
            return "";
        }
        String msg = statusMessages.remove(0);
        statusMessages.add(msg);
        return msg;
    }

    /**
     * Also hides the auto-bid UI, so the footer stops cycling messages.
     */
    public void clearStatusMessages() {
        statusMessages = null;
        view.hideAutoBid();
    }

    public void logSendMessage(String htmlText) {
        AnalyticsManager mgr = AnalyticsManager.getInstance();
        AnalyticsEvent event = mgr.newEvent("Send Message");
        event.putAttribute("qid", questionResponse.question.getQuestionIdInt());
        event.putAttribute("from", "Student");
        event.putAttribute("to", "Tutor");
        event.putAttribute("attachment", "NO");
        event.putAttribute("attachment_size", 0);
        // Sends the length of the HTML text, markup included; the attachment and type attributes
        // are fixed values.
        event.putAttribute("text_size", htmlText.length());
        event.putAttribute("message_type", "1");
        event.submit();
    }


    /**
     * Reads "qid" from the raw claim payload rather than from questionResponse.
     */
    public final void logOnRampHelpSessionStart(String sessionStart) {
        int questionId = 0;
        try {
            JSONObject start = new JSONObject(sessionStart);
            questionId = start.getInt("qid");

        } catch (Exception e) {
            // Keep 0 when the payload has no readable qid.
        }
        User currentUser = (User) ServiceLocator.getInstance().getAccountRepository().getUserStore().get();

        if (currentUser.hasFeature("chat-onramp")) {
        AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("On Ramp Help Session Start");
        event.putAttribute("qid", questionId);
        event.submit();
        }

    }

    public final void applyQuestionResponse(QuestionResponse response) {
        // Stored first, because the later view calls and every caller after fetchQuestion rely on
        // this field.
        questionResponse = response;

        String processingStatus = response.question.getProcessingStatus();
        String discussionStatus = response.question.getDiscussionStatus();


        // Live chat is off for processing status "0" or "6", for discussion status "19", "12" or
        // "14", for any non-zero discussion flag, and for status "5" once its end time has passed.
        // The end time is in seconds and is scaled by 1000L to compare with milliseconds. Example:
        // an end of 1,700 s becomes 1,700,000 ms.
        if ("0".equals(processingStatus) || "6".equals(processingStatus)
                || "19".equals(discussionStatus)
                || "12".equals(discussionStatus)
                || "14".equals(discussionStatus)
                || (response.question.getDiscussionFlag() != 0)
                || "5".equals(processingStatus) && System.currentTimeMillis() > questionResponse.question.getDiscussionEndTime() * 1000L) {

            view.updateLiveChatState(false, (Question) null);

        } else {
            view.updateLiveChatState(true, response.question);
        }

        // An active session (status "5" still before its end time) starts with the typing
        // indicator cleared.
        if ("5".equals(processingStatus) && System.currentTimeMillis() < questionResponse.question.getDiscussionEndTime() * 1000L) {
            view.setMessageDraft(false, (String) null);
        }

        // Holds view.isFromHistory(). When true, the share CTA is cached; for statuses other than
        // "5" and "7", routing is cleared instead.
        boolean requestInProgress = view.isFromHistory();

        if ("5".equals(processingStatus) || ("7".equals(processingStatus))) {
            if (response.answeredStateCta != null) {
                view.showCta(true, response.answeredStateCta);

            }
            if (response.shareCta != null) {
                view.updateCta(requestInProgress, response.shareCta);

                if (requestInProgress) {
                    expertInfo = response.shareCta;
                }
            }

        } else if (requestInProgress) {
            view.clearRouting();
        }


        // All four conditions must hold to show server footer messages in mode 1. Any other
        // response sets statusMessages to null, which drops messages set earlier by bid events.
        if (response.question.getMeta() != null
                && !CollectionUtils.isEmpty(response.question.getMeta().getFooterMessages())
                && response.question.getMeta().isHasAutobid() && response.question.getMeta().isInAutobid()) {
            logger.infoFormat("DISPLAY AUTOBID SUCCESS");
            statusMessages = response.question.getMeta().getFooterMessages();
            view.startAutoBidMode(1);
        } else {
            statusMessages = null;
        }


        // Receives the whole response on every apply, not only when the status changes.
        view.showSolutionCard(response);

    }

    @Override
    public void stop() {
        // Must match the register call in start(); without it the bus keeps this presenter and
        // keeps delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Looks up subject detail, then fetches and applies the question, and emits the subject only
     * after that. Both ids are sent as strings.
     */
    public Observable<SubjectDetail> fetchDetail(int wid, int sid) {
        return ServiceLocator.getInstance().getNetwork()
                .getSubjectDetail(String.valueOf(wid), String.valueOf(sid))
                .compose(view.bindToLifecycle())
                .compose(RxUtils.ioToMain())
                .flatMap(this::fetchQuestionThen);
    }

    public final Observable<SubjectDetail> fetchQuestionThen(SubjectDetail subject) {
        // Emits the original subject once for each question response, so downstream code knows the
        // question state is already applied.
        return fetchQuestion().flatMap(response -> Observable.just(subject));
    }

    public Observable<DiscussionMessage> fetchBid(String bidId) {
        // Needs a loaded question, because the bid is requested together with its question id.
        return ServiceLocator.getInstance().getNetwork().getBid(bidId, questionResponse.question.getQuestionId())
                .compose(view.bindToLifecycle())
                .compose(RxUtils.ioToMain());
    }


    public final boolean isCurrentSession(String qid) {
        // A null or empty id gives false. It also gives false while no question is loaded yet.
        if (!StringUtils.isEmpty(qid) && questionResponse != null && (questionResponse.question != null && questionResponse.question.getQuestionId() != null) && questionResponse.question.getQuestionId().equals(qid)) {
            return true;
        }
        return false;
    }

    /**
     * Order of preference: the cached share CTA, then the answered CTA of the loaded response,
     * then null.
     */
    public String getCurrentExpertId() {
        if (this.expertInfo != null) {
            return this.expertInfo.getExpertId();
        }

        if (questionResponse != null && questionResponse.answeredStateCta != null && questionResponse.answeredStateCta.getExpertId() != null) {
            return questionResponse.answeredStateCta.getExpertId();
        }

        return null;
    }



    public final Observable<RateResult> applyAnswerId(RateResult rateResult) {
        // Refetches the question to learn the answer id. With no answers, the RateResult is
        // emitted unchanged.
        return fetchQuestion().flatMap(response -> {
            if (response.answers != null) {

                rateResult.setAnswerId(response.answers.aid);
            }
            return Observable.just(rateResult);
        });

    }


    /**
     * Returns true only for a status "5" question that has an answer the current user has not
     * voted on. In that case it starts the survey, or skips rating when the discussion status is
     * "10" or "11".
     */
    public boolean checkSessionActive() {
        if (questionResponse != null && "5".equals(questionResponse.question.getProcessingStatus())) {
            if(questionResponse.answers == null) {
                return false;
            }
            if (questionResponse.answers.vote != null && getCurrentUser().getUserId().equals(questionResponse.answers.vote.voterUid)) {
                return false;
            }
            if (!"10".equals(questionResponse.question.getDiscussionStatus()) && !"11".equals(questionResponse.question.getDiscussionStatus())) {
                view.startSurvey(true);
            } else {
                view.skipRating();
            }
            return true;
        }
        return false;
    }


    public Observable<Question> fetchQuestionById(String questionId) {
        // Does not go through applyQuestionResponse, so questionResponse and the view stay
        // unchanged.
        return ServiceLocator.getInstance().getNetwork().getQuestion(questionId)
                .compose(view.bindToLifecycle()).compose(RxUtils.ioToMain());
    }
    /**
     * Static, so it reads the user and analytics singletons directly. It sends nothing unless the
     * user has the "chat-onramp" feature.
     */
    public static void logOnRampHelpSessionFinish(int questionId, String finishType, SessionEndInfo endTuple) {
        User currentUser = (User) ServiceLocator.getInstance().getAccountRepository().getUserStore().get();
        if (currentUser.hasFeature("chat-onramp")) {
        AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("On Ramp Help Session Finish");
        event.putAttribute("qid", questionId);
        event.putAttribute("session_length", endTuple.sessionLength);
        event.putAttribute("first_bid", endTuple.firstBid);
        event.putAttribute("claim_time", endTuple.claimTime);
        event.putAttribute("answer_time", endTuple.answerTime);
        event.putAttribute("finishing_type", finishType);
        event.submit();

        }
    }

    /**
     * The end code picks the finish type: 0 is "student_end", 1 is "student_flag" and 2 is
     * "idle_timeout"; other codes log nothing. Item clicks are disabled before the refetch. The
     * Observable emits the refetched question, not the server's end data.
     */
    public Observable<QuestionResponse> endSession(int broadcastEventEndStatus) {
        return ServiceLocator.getInstance().getNetwork().endSession(questionResponse.question.getQuestionId(), broadcastEventEndStatus)
                .compose(view.bindToLifecycle())
                .compose(RxUtils.ioToMain())
                .flatMap(endTuple -> {

                    view.setClickListenerEnabled(false);
                    checkSessionDuration();
                    switch (broadcastEventEndStatus) {
                        case 0: {

                            logOnRampHelpSessionFinish(questionResponse.question.getId(), "student_end", endTuple);

                            break;
                        }
                        case 1: {

                            logOnRampHelpSessionFinish(questionResponse.question.getId(), "student_flag", endTuple);

                            break;
                        }

                        case 2: {

                            logOnRampHelpSessionFinish(questionResponse.question.getId(), "idle_timeout", endTuple);

                            break;
                        }
                    }
                    return fetchQuestion();
                });
    }

    public boolean updateQuestion(QuestionResponse response) {
        // Logged before the assignment, so the flag event carries the id of the previously loaded
        // question.
        logChatFlagged();
        questionResponse = response;
        applyQuestionResponse(questionResponse);
        // Same checks as checkSessionActive, but it starts the survey with false and does nothing
        // for discussion status "10" or "11".
        if (questionResponse != null && "5".equals(questionResponse.question.getProcessingStatus())) {
            if(questionResponse.answers == null) {
                return false;
            }
            if (questionResponse.answers.vote != null && getCurrentUser().getUserId().equals(questionResponse.answers.vote.voterUid)) {
                return false;
            }
            if (!"10".equals(questionResponse.question.getDiscussionStatus()) && !"11".equals(questionResponse.question.getDiscussionStatus())) {
                view.startSurvey(false);
            }
            return true;
        }
        return false;
    }

    /**
     * The result counts as true if it parses as a number whose integer part is 1, or if it reads
     * "true" in any letter case. Example: "1.9" gives (int) 1.9 = 1, which is true, while "0.5"
     * gives 0. "TRUE" fails the numeric parse, then passes Boolean.parseBoolean.
     */
    public boolean isTrueValue(RateResult response) {
        if (response.getResult() != null) {
            String m = response.getResult().toString();
            try {
                int isTrue = (int) Double.parseDouble(m);
                if (isTrue == 1) {
                    return true;
                }
            }catch (Exception e){

            }

            try {
                if("1.0".equals(m)){
                    return true;
                }
            }catch (Exception e){

            }
            try {
                if(Boolean.parseBoolean(m)){
                    return true;
                }
            }catch (Exception e){

            }
            
        }

        return false;
    }

    /**
     * Returns true only when repost info exists, a question is loaded and the rate status is
     * "info_modal" or "repost_modal"; then the repost dialog is shown. Any other status, or none,
     * returns false with no UI change.
     */
    public boolean showInfoModal(boolean hasSuccessfulRepost, RateResult rateResult) {
        if (rateResult.getRepostInfo() != null) {
            String rateStatus = null;
            RateResult.RepostInfo repostInfo = rateResult.getRepostInfo();
            if (repostInfo.getRateStatus() != null) {
                rateStatus = repostInfo.getRateStatus();
            }
            String title = null;
            String message = null;
            String positiveButton = null;
            String negativeButton = null;
            if (repostInfo.getTitle() != null) {
                title = repostInfo.getTitle();
            }
            if (repostInfo.getMessage() != null) {
                message = repostInfo.getMessage();
            }
            if (repostInfo.getPositiveButton() != null) {
                positiveButton = repostInfo.getPositiveButton();
            }
            if (repostInfo.getNegativeButton() != null) {
                negativeButton = repostInfo.getNegativeButton();
            }
            ExpertRepostInfo info = new ExpertRepostInfo(title, rateStatus, message, positiveButton, negativeButton);
            if (questionResponse != null && questionResponse.question != null) {
                info.setQuestionId(questionResponse.question.getQuestionId());
                if (rateStatus == null) {
                    return false;
                }

                switch (rateStatus) {
                    case "info_modal":
                    case "repost_modal":
                        view.showRepostDialog(hasSuccessfulRepost, info);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        }
        return false;
    }
    public Observable<RateResult> submitAnswerRate(int rate, int reason) {
        // With no answer loaded, the rating is sent with an empty answer id.
        String aId = "";
        if (questionResponse.answers != null && questionResponse.answers.aid != null) {
            aId = questionResponse.answers.aid;
        }
        // A second variable is needed because aId is reassigned, and the lambda can only capture
        // an effectively final local.
        String finalAId = aId;
        return ServiceLocator.getInstance().getNetwork().rateAnswer(aId, rate, reason)
                .flatMap(qoinRate -> {
                    AnalyticsManager mgr = AnalyticsManager.getInstance();
                    AnalyticsEvent event = mgr.newEvent("Answer Rate");
                    event.putAttribute("qid", questionResponse.question.getQuestionIdInt());
                    event.putAttribute("point", rate);
                    event.putAttribute("reason", "0");
                    event.putAttribute("q_type", "1");

                    if (!StringUtils.isEmpty(finalAId)) {
                        event.putAttribute("aid", finalAId);
                    }

                    event.submit();
                    // The analytics event is sent before the question is refetched to attach the
                    // answer id. The transformers are composed after flatMap, so they cover the
                    // refetch too.
                    return applyAnswerId(qoinRate);
                })
                .compose(view.bindToLifecycle())
                .compose(RxUtils.ioToMain());

    }

}
