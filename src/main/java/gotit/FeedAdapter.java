/*
 * Presenter for one level of the academy catalog. It picks the API call from the level, turns the
 * returned objects into a single page, and passes layout on to ItemPlacer. The view is held
 * through BasePresenter. onVisible puts off loading until a fragment view exists and then calls
 * the inherited start().
 */
package gotit;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.Fragment;

import io.reactivex.Observable;

/**
 * Loads one level of the academy tree: the domains, or the subjects, units or concepts under the
 * object with the given id.
 */
public class FeedAdapter extends BasePresenter implements CatalogContract.CatalogPresenter {
    public final int id;
    public final AcademyLevel level;

    @SuppressWarnings("unchecked")
    public FeedAdapter(FeedView view, int id, AcademyLevel level) {
        // The double cast lets a FeedView go where the base class takes a PagedView of ChatEvent.
        // Only the PagedView type is checked at runtime; the element type is not.
        super((PagedView<ChatEvent>) (PagedView<?>) view);
        this.id = id;
        this.level = level;
    }

    /**
     * The list became visible: load it if nothing is loaded yet. A pager makes a new page visible
     * before its view exists; that page loads when it resumes.
     */
    public void onVisible() {
        // A view that is not a Fragment skips this check and loads at once.
        if (getView() instanceof Fragment && ((Fragment) getView()).getView() == null) {
            return;
        }
        start();
    }

    @Override
    public boolean isPaginated() {
        // False because loadPage returns the whole level as one page, so its page and pageSize
        // arguments go unused.
        return false;
    }

    @Override
    public Observable<PageResult> loadPage(int page, int pageSize) {
        ApiInterface api = ServiceLocator.getInstance().getAcademyApi();
        Observable<? extends List<? extends AcademyObject>> objects;
        switch (level) {
            case DOMAIN:
                // A null domain list becomes an empty one, so the final map always gets a list for
                // this level.
                objects = api.getDomains().map(response -> response.getDomains() == null ? new ArrayList<Domain>() : response.getDomains());
                break;
            case SUBJECT:
                objects = api.getDomainSubjects(id);
                break;
            case UNIT:
                objects = api.getUnits(id);
                break;
            // Every level other than DOMAIN, SUBJECT and UNIT loads the concepts under id.
            default:
                objects = api.getConcepts(id);
                break;
        }
        // Whatever the level, the list becomes one Item inside one PageResult.
        return objects.map(list -> new PageResult(Item.from(list)));
    }

    @Override
    public Observable<CatalogData> layout(List<Item> items, List<Section> sections, PlacementStrategy strategy, LayoutOptions.LayoutCallback callback, int spanCount) {
        // Only the argument order changes: spanCount comes before strategy in
        // ItemPlacer.layoutAsync.
        return ItemPlacer.layoutAsync(items, sections, spanCount, strategy, callback);
    }
}
