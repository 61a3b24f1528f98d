/*
 * Supplies BasePresenter with pages from the history endpoint and lays them out through
 * ItemPlacer, with twenty questions to a page. Each page marks whether it is the first page and
 * whether it came back short.
 */
package gotit;

import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;

/**
 * Pages through the user's questions, twenty at a time.
 */
public class MyHistoryPresenter extends BasePresenter implements MyHistoryContract.Presenter {

    /**
     * Generics are erased at runtime, so this cast checks nothing; any PagedView is accepted.
     */
    @SuppressWarnings("unchecked")
    public MyHistoryPresenter(PagedView<?> view) {
        super((PagedView<ChatEvent>) view);
    }

    @Override
    public int getPageSize() {
        return 20;
    }

    /**
     * start is the offset of the page's first question and count the number asked for.
     */
    @Override
    public Observable<PageResult> loadPage(int start, int count) {
        // start == 0 marks the first page, and a short array marks the last: asking for 20 at
        // offset 40 and getting 7 gives true for the third argument.
        return ServiceLocator.getInstance().getNetwork().getHistory(start, count)
                .map(questions -> new PageResult(start == 0, false, questions.length < count, Item.from(Arrays.asList(questions))));
    }

    @Override
    public Observable<CatalogData> layout(List<Item> items, List<Section> sections, PlacementStrategy strategy, LayoutOptions.LayoutCallback callback, int spanCount) {
        return ItemPlacer.layoutAsync(items, sections, spanCount, strategy, callback);
    }
}
