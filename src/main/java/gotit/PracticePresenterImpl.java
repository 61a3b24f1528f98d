/*
 * Loads the practice screen each time it resumes and fills PracticeView when the answer arrives.
 * The request runs on an IO thread and its result comes back on the main thread. pause disposes it
 * so no callback reaches a paused view. Errors are only logged, with loading switched off, so the
 * screen keeps its previous contents.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import io.reactivex.disposables.Disposable;

/** Loads GET /practice (a banner and the test-prep courses) each time the screen is shown. */
public class PracticePresenterImpl implements PracticePresenter {
    /**
     * Log lines carry the PRACTICE tag.
     */
    private static final Logger2 LOG = Logger2.create().tag("PRACTICE").clearContext();
    private final PracticeView view;
    /**
     * Holds the subscription from the latest resume so pause can cancel it.
     */
    private Disposable request;

    public static class PracticeResponse {
        @SerializedName("title")
        public String title;
        @SerializedName("subtitle")
        public String subtitle;
        @SerializedName("list_title")
        public String listTitle;
        @SerializedName("items")
        public List<PrepItem> items;
    }

    public PracticePresenterImpl(PracticeView view) {
        this.view = view;
    }

    @Override
    public void resume() {
        // Set before the request starts and cleared in both result branches.
        view.setLoading(true);
        // The call is deferred until subscribe and returns the parsed PracticeResponse.
        request = RxUtils.fromCallable(() -> ApiClient2.get("/practice", PracticeResponse.class))
                .compose(RxUtils.ioToMain())
                .subscribe(response -> {
                    view.setLoading(false);
                    view.showBanner(response.title, response.subtitle);
                    view.showPrepList(response.listTitle, response.items);
                }, error -> {
                    view.setLoading(false);
                    LOG.infoThrowable(error, "practice");
                });
    }

    @Override
    public void pause() {
        // Null when pause comes before any resume.
        if (request != null) {
            request.dispose();
        }
    }
}
