/*
 * Loads the selected question once, on the first resume that has a question. The request fetches
 * the question detail off the main thread and delivers on it. The view gets a new adapter, then a
 * first message made from the title and first attachment, then the discussion, and finally a
 * visible count of FIRST_VISIBLE. pause disposes the request, so a load cut off that way runs
 * again on the next resume.
 */
package gotit;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * Loads the selected question once: its title and photo as the first message, then its
 * discussion, five messages shown at first.
 */
public class LiveFeedChatPresenter implements Observable {
    public static final int FIRST_VISIBLE = 5;

    private final LiveFeedChatView view;
    /**
     * Not filled by this presenter; the view gets messages through its own addMessage and
     * addMessages calls.
     */
    private final List<DiscussionMessage> messages = new ArrayList<>();
    private Disposable request;
    /**
     * Set only in the success callback, so a failed or disposed request leaves it false and lets
     * the next resume try again.
     */
    private boolean loaded;

    public LiveFeedChatPresenter(LiveFeedChatView view) {
        this.view = view;
    }

    public List<DiscussionMessage> getMessages() {
        return messages;
    }

    @Override
    public void resume() {
        // With nothing selected there is nothing to load, and no adapter is set up either.
        if (loaded || view.getSelectedQuestion() == null) {
            return;
        }
        // Runs before the request on every attempt that isn't skipped, so a retry after pause also
        // sets up a new adapter.
        view.setupAdapter();
        request = ServiceLocator.getInstance().getNetwork().getQuestionDetail(view.getSelectedQuestion())
                .compose(RxUtils.ioToMain())
                .subscribe(response -> {
                    loaded = true;
                    // The question itself comes first, so it is always the first row shown.
                    view.addMessage(response.question.getTitle(), response.question.getFirstAttachmentUrl());
                    // A question with no discussion still shows its title row.
                    if (response.discussionMessages != null) {
                        view.addMessages(response.discussionMessages);
                    }
                    // Example: a question with 12 discussion messages gives 13 messages in the
                    // view, of which the first 5 show.
                    view.setVisibleCount(FIRST_VISIBLE);
                }, error -> Logger2.create().tag("LiveFeedChat").infoThrowable(error, "load question"));
    }

    @Override
    public void pause() {
        // Null until the first resume that starts a load, hence the check.
        if (request != null) {
            request.dispose();
        }
    }
}
