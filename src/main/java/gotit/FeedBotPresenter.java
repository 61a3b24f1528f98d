/*
 * Pages a chat feed from the academy API. loadPage asks for the current page under the bot session
 * stored in preferences, and onDataLoaded moves to the next page only after the result has been
 * handled. A refresh starts again at page 1 and reads the session again. The first PageResult flag
 * is set on a refresh or when the session differs from the one used by the previous load.
 */
package gotit;

import java.util.List;
import io.reactivex.Observable;

public class FeedBotPresenter extends BasePresenter {
    /**
     * Page to request next. It only moves when onDataLoaded copies nextPage into it: 1 → request
     * page 1 → nextPage 2 → loaded → 2.
     */
    public int currentPage = 1;
    public int nextPage;
    public int sessionId;

    /**
     * Session of the previous load, starting at 0. loadPage compares it with sessionId to notice a
     * session switch.
     */
    public int lastSessionId;

    // The tagged logger is built but not kept.
    static {
        Logger2.create().tag("LiveFeedBot").clearContext();
    }

    public FeedBotPresenter(PagedView<ChatEvent> chatView) {
        super(chatView);

        sessionId = AppPrefs.getBotConcept();
    }

    @Override
    public Observable<PageResult> loadPage(int page, int perPage) {
        if (isRefreshing()) {
            currentPage = 1;
            sessionId = AppPrefs.getBotConcept();
            nextPage = currentPage + 1;
        }
        
        return ServiceLocator.getInstance().getAcademyApi().getFeed(currentPage, sessionId)
            .map(chatEventList -> {
                nextPage = currentPage + 1;
                Item root = Item.from(chatEventList);
                PageResult result = new PageResult(isRefreshing() || (lastSessionId != sessionId), false, chatEventList.isEmpty(), root);
                lastSessionId = sessionId;
                return result;
            });
    }

    @Override
    public void onDataLoaded(CatalogData data) {
        currentPage = nextPage;
    }

    @Override
    public Observable<CatalogData> layout(List<Item> data, List<Section> rootAncestors, PlacementStrategy placementStrategy, LayoutOptions.LayoutCallback callback, int restartLiveUpdatesFrom) {
        return ItemPlacer.layoutAsync(data, rootAncestors, restartLiveUpdatesFrom, placementStrategy, callback);
    }

    @Override
    public boolean canRefresh() {
        return true;
    }

    @Override
    public LayoutOptions.LayoutCallback getPageOptions(boolean b, boolean b1) {
        return super.getPageOptions(b, b1);
    }
}
