package co.oblemex.android.screens.main.quiz;

import co.oblemex.android.screens.a_base.BaseWebViewFragment;

import gotit.DataManager;
import gotit.EnabledFeatureChangedEvent;
import gotit.QuizResponse;
import gotit.UnlockFeatureCompletedEvent;
import gotit.eai;
import gotit.eap;
import io.reactivex.Observable;
import gotit.Logger2;
import gotit.HeaderProvider;

public class QuizFragment extends BaseWebViewFragment
{
    static final Logger2 logger = Logger2.builder().tag("WEBVIEW Quiz").build();

    @Override
    public void onResume()
    {
        // Matches the call in onPause, so the handlers below are hooked in only between resume and
        // pause.
        super.onResume();
        eai.a().a(this);
    }

    @Override
    public void onPause()
    {
        eai.a().b(this);
        super.onPause();
    }

    @eap(b = true)
    public void onUnlockFeatureCompletedEvent(UnlockFeatureCompletedEvent event)
    {
        logger.log("quiz dismiss");
        // Reloads the page currently shown, sending the provider's request headers again.
        mWebView.loadUrl(mWebView.getUrl(), HeaderProvider.getInstance().getHeaders());
        eai.a().e(event);
    }

    @eap
    public void onEnabledFeatureChangedEvent(EnabledFeatureChangedEvent event)
    {
        reload();
    }

    @Override
    protected String getTabName()
    {
        return "tab";
    }

    /**
     * Null when no quiz response has been cached yet.
     */
    @Override
    protected String getCurrentUrl()
    {
        // 5 is the cache slot of the quiz data
        QuizResponse oldQuiz = getCachedData(5, null);
        return oldQuiz != null ? oldQuiz.data.url : null;
    }

    @Override
    protected Observable<String> createContentSource()
    {
        return DataManager.getInstance()
                .getQuizRepository()
                .getQuiz()
                .c(quiz -> fetchQuizUrl(this, quiz));
    }

    /**
     * Caches the response before returning its url, so getCurrentUrl can later read it. quiz.data
     * must be non-null.
     */
    public static String fetchQuizUrl(QuizFragment fragment, QuizResponse dataProvider) throws Exception
    {
        fragment.saveCachedData(5, dataProvider);
        QuizResponse quiz = dataProvider;
        return quiz.data.url;
    }
}
