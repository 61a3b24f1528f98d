/*
 * Contract the expert chat presenter uses to drive its screen. It reads how the screen was opened
 * (the selected question, push ids, confirm or history entry), adds, edits and scrolls chat
 * messages, toggles progress, CTA, auto-bid and click handling, and shows dialogs for keep-alive,
 * chat end, rating, survey and repost. bindToLifecycle lets the presenter tie its Rx subscriptions
 * to the screen, so that they end with it.
 */
package gotit;

import androidx.core.util.Pair;

import co.oblemex.android.backend.server_api.json.response.QuestionResponse;

import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.List;

/** The expert chat screen as its presenter drives it. */
public interface ExpertChatView {
    String getSelectedQuestionId();

    /** The message and response ids that the screen was opened for (from a push). */
    Pair<String, String> getQuestionIds();

    void clearQuestionExtras();

    void showMessage(String message);

    void setProgressVisible(boolean visible);

    boolean isOpenFromConfirm();

    boolean isFromHistory();

    void clearRouting();

    /** The question's own first message: its text and its photo. */
    void addPendingMessage(String messageParts, String title);

    void addMessages(List<DiscussionMessage> messages);

    void appendMessage(DiscussionMessage message);

    /** A message that the expert edited: shown in place of the earlier text. */
    void updateMessage(DiscussionMessage message);

    void scrollToMessage(DiscussionMessage message);

    void setMessageDraft(boolean typing, String draft);

    void startAutoBidMode(int mode);

    void hideAutoBid();

    void showExpertProfile(ExpertProfile expert);

    void showDialog(FlagInfo flagInfo);

    void showCta(boolean visible, CallToAction cta);

    void updateCta(boolean visible, CallToAction cta);

    void showKeepAliveDialog();

    void onChatEnded(SessionEndInfo chatEndResponse);

    void updateLiveChatState(boolean active, Question question);

    void showSolutionCard(QuestionResponse questionResponse);

    void setClickListenerEnabled(boolean isEnabled);

    void startSurvey(boolean finishOnCancel);

    void skipRating();

    void showRepostDialog(boolean forceExit, ExpertRepostInfo info);

    <T> LifecycleTransformer<T> bindToLifecycle();

    ExpertChatPresenter getChatPresenter();
}
