/*
 * Runs the quiz tab as a web view whose URL comes from the quiz repository. getInitialUrl reads
 * the quiz response cached by the last URL fetch. While resumed, the fragment listens on the
 * default EventBus. A purchase event reloads the current page with request headers, and an
 * enabled-feature change reloads it plainly.
 */
package co.oblemex.android.screens.main.quiz;

import co.oblemex.android.screens.a_base.BaseWebViewFragment;

import gotit.DataManager;
import gotit.EnabledFeatureChangedEvent;
import gotit.QuizResponse;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import io.reactivex.Observable;
import gotit.Logger2;
import gotit.HeaderProvider;
import gotit.PurchaseEvent;

public class QuizFragment extends BaseWebViewFragment
{
    static final Logger2 logger = Logger2.builder().tag("WEBVIEW Quiz").build();

    @Override
    public void onResume()
    {
        super.onResume();
        // Registration lasts only from resume to pause, so non-sticky events posted while paused
        // are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause()
    {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Subscribe(sticky = true)
    public void onUnlockFeatureCompletedEvent(PurchaseEvent event)
    {
        logger.log("quiz dismiss");
        // Loads the current URL again with the provider's headers instead of doing a plain reload.
        mWebView.loadUrl(mWebView.getUrl(), HeaderProvider.getInstance().getHeaders());
        // Removes the sticky event so that the next register in onResume does not deliver the same
        // purchase again.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe
    public void onEnabledFeatureChangedEvent(EnabledFeatureChangedEvent event)
    {
        mWebView.reload();
    }

    @Override
    public String getPurchaseType()
    {
        return "tab";
    }

    @Override
    public String getInitialUrl()
    {
        // 5 is the cache slot of the quiz data
        QuizResponse oldQuiz = getData(5, null);
        // Null when nothing is cached in that slot yet.
        return oldQuiz != null ? oldQuiz.data.url : null;
    }

    @Override
    public Observable<String> getUrlObservable()
    {
        return DataManager.getInstance()
                .getQuizRepository()
                .getQuiz()
                .map(quiz -> fetchQuizUrl(this, quiz));
    }

    public static String fetchQuizUrl(QuizFragment fragment, QuizResponse dataProvider) throws Exception
    {
        // Caches the response in the slot that getInitialUrl reads, then returns its URL.
        fragment.putData(5, dataProvider);
        QuizResponse quiz = dataProvider;
        return quiz.data.url;
    }
}
