/*
 * Drives a paged list: loadData fetches a page through loadPage on the io scheduler, mergeResponse
 * folds it into the cached items, and fetch turns those items into CatalogData through
 * buildRequest, checkItems and layout on the computation scheduler. Both chains deliver to the
 * view on the main thread. The loading flag blocks overlapping loads; loadData and fetch set it
 * and their error and completion handlers clear it. page is the offset passed to loadPage and
 * hasMore comes from the last PageResult.
 */
package gotit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public abstract class BasePresenter implements ChatEvent {
  public static final Logger2 TAG = Logger2.create().tag("BASEPRESENTER").clearContext();
  public final AtomicBoolean loading = new AtomicBoolean(false);
  public final AtomicBoolean refreshing = new AtomicBoolean(false);

  public final PagedView<ChatEvent> view;

  public List<Item> items = new ArrayList<>();
  /**
   * An offset rather than a page number: mergeResponse advances it by each new item's getCount.
   */
  public AtomicInteger page = new AtomicInteger(0);
  public boolean hasMore = true;
  /**
   * Updated only after data is shown, so start can compare it with view.getState() to decide
   * whether cached items need laying out again.
   */
  public int lastKnownState = -1000;

  public BasePresenter(PagedView<ChatEvent> view) {
    this.view = view;
  }

  @Override public boolean hasMore() {
    return hasMore;
  }

  @Override public boolean isIdle() {
    return !loading.get();
  }

  @Override public void loadMore() {
    loadData(false);
  }

  public boolean isRefreshing() {
    return refreshing.get();
  }

  /**
   * The -1 default goes straight to loadPage as pageSize unless a subclass overrides this.
   */
  public int getPageSize() {
    return -1;
  }

  public PagedView<ChatEvent> getView() {
    return view;
  }

  @Override public void start() {
    // With no cached items a first-page load runs; otherwise cached items are re-rendered only if
    // the view state changed since they were last shown.
    if (this.items == null || this.items.isEmpty()) {
      loadFirstPage();
    } else if (lastKnownState != view.getState()) {
      fetch(this.items);
    }
  }

  @Override public void stop() {
    // Only the flags are reset; no subscription is disposed here.
    this.loading.set(false);
    this.refreshing.set(false);
  }

  @Override public void refresh(final boolean isInitiatedByUser) {
    this.refreshing.set(true);
    reload(isInitiatedByUser);
  }

  @Override public void loadFirstPage() {
    loadData(true);
  }

  public void reload(final boolean showProgress) {
    // Returning while a load is in flight keeps its offset from being reset to 0 underneath it.
    if (loading.get()) {
      return;
    }

    this.page.set(0);
    loadData(showProgress);
  }

  public void loadData(final boolean showProgress) {
    if (this.loading.get()) {
      return;
    }

    if (showProgress) {
      this.view.showProgress(true);
    }

    // Set before subscribing, so a second call arriving before the response returns early.
    this.loading.set(true);
    loadPage(page.get(), getPageSize())
        .compose(getView().bindLifecycle())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(pageResult -> {
            // A null result leaves items, page and hasMore untouched and just re-renders.
            if (pageResult == null) {
              TAG.verbose("PLEASE DONT RESPONSE NULL. I DON'T KNOW HOW TO PROCESS IT :(");
              fetch(items);
              return;
            }

            // Not modified: keep the items, or start from an empty list when shouldClear is set,
            // then re-render.
            if (pageResult.isNotModified()) {
              if (pageResult.shouldClear()) {
                items = new ArrayList<>();
              }
              fetch(items);
              return;
            }

            mergeResponse(pageResult);
        }, throwable -> {
            // The error path also re-enables refresh, so the user can retry.
            loading.set(false);
            refreshing.set(false);
            view.showProgress(false);
            view.setRefreshEnabled(true);
            view.showError(throwable);
        }, () -> {
            loading.set(false);
            refreshing.set(false);
        });
  }

  /**
   * Merges old and new item lists; the old items are cloned into the new list.
   */
  public final void mergeResponse(PageResult pageResult) {
    // Number of old items to keep: all of them normally, none on shouldClear. With 5 cached items
    // that is 5, or 0 with the offset reset to 0.
    int page = this.items.size();
    final boolean useClear = pageResult.shouldClear();
    if (useClear) {
      this.page.set(0);
      page = 0;
    }

    final List<Item> itemsFromResponse = pageResult.getItems();
    // Example: offset 20 and new items with counts 10 and 5 give 35.
    if (isPaginated()) {
      for (Item item : itemsFromResponse) {
        this.page.addAndGet(item.getCount());
      }
    }

    final List<Item> updatedItems = new ArrayList<>(page + 1);

    // Prepend puts response items before the kept ones, otherwise after; null response entries are
    // dropped and kept items are cloned.
    if (pageResult.isPrepend()) {
      for (Item item : itemsFromResponse) {
        if (item != null) {
          updatedItems.add(item);
        }
      }

      for (Item item : this.items.subList(0, page)) {
        updatedItems.add((Item) item.clone());
      }
    } else {
      for (Item item : this.items.subList(0, page)) {
        updatedItems.add((Item) item.clone());
      }

      for (Item item : itemsFromResponse) {
        if (item != null) {
          updatedItems.add(item);
        }
      }
    }

    this.items = updatedItems;
    this.hasMore = !pageResult.isLastPage();
    fetch(updatedItems);
  }

  @Override public void loadCurrent() {
    fetch(items);
  }

  public final void fetch(List<Item> items) {
    // Set again here because fetch can also run from start or loadCurrent without loadData.
    this.loading.set(true);
    buildRequest(items)
        .compose(getView().bindLifecycle())
        .subscribeOn(Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(data -> {
            // A null or zero-count result still reaches onDataLoaded, possibly with null.
            if (data == null || data.getCount() == 0) {
              view.showEmpty();
              onDataLoaded(data);
              return;
            }

            view.showProgress(false);
            view.setRefreshEnabled(true);
            view.showData(data);
            lastKnownState = view.getState();

            onDataLoaded(data);
        }, throwable -> {
            TAG.infoThrowable(throwable, "cookData");
            loading.set(false);
            view.showError(throwable);
            // Subclasses learn about a failure through onDataLoaded(null).
            onDataLoaded(null);
        }, () -> {
            loading.set(false);
        });
  }

  /**
   * True only when there are no sections and no item has a positive count. Example: sections empty
   * and counts [0, 0] gives true.
   */
  public final boolean isEmptyResult(List<Section> sections, List<Item> items) {
    if (sections != null && !sections.isEmpty()) {
      return false;
    }

    if (items != null && !items.isEmpty()) {
      for (Item item : items) {
        if (item.getCount() > 0) {
          return false;
        }
      }
    }

    return true;
  }

  public abstract Observable<PageResult> loadPage(int page, int pageSize);

  public abstract Observable<CatalogData> layout(List<Item> items,
      List<Section> sections,
      PlacementStrategy filter, LayoutOptions.LayoutCallback sortOption, int scrollPosition);

  public void onDataLoaded(CatalogData data) {
  }

  /**
   * These hooks return null by default; buildRequest treats a null checkItems result as having no
   * sections.
   */
  public Observable<List<Section>> checkItems(List<Item> items) {
    return null;
  }

  public PlacementStrategy getFilter() {
    return null;
  }

  public LayoutOptions.LayoutCallback getPageOptions(boolean hasMore, boolean isSameSectionsLayout) {
    return null;
  }

  /**
   * Creates an {@link Observable} that looks up the sections of the items and prepares the
   * request for them.
   *
   * @param items to process
   * @return the Observable object with the {@link CatalogData}
   */
  public final Observable<CatalogData> buildRequest(final List<Item> items) {
    // Both blockingFirst calls run inside the callable, so they block whatever thread subscribeOn
    // picks: the computation scheduler when called from fetch.
    return Observable.fromCallable(() -> {
        final Observable<List<Section>> sectionsRequest = checkItems(items);
        final List<Section> sectionsToDisplay =
            sectionsRequest != null ? sectionsRequest.blockingFirst() : null;
        return prepareRequest(items, sectionsToDisplay).blockingFirst();
    });
  }

  public Observable<CatalogData> prepareRequest(List<Item> items, List<Section> sections) {
    // The empty-result check feeds getPageOptions as isSameSectionsLayout, together with the
    // current hasMore.
    final boolean isSameSectionLayout = isEmptyResult(sections, items);
    final PlacementStrategy filter = getFilter();
    final LayoutOptions.LayoutCallback sortOption = getPageOptions(this.hasMore, isSameSectionLayout);
    final int currentState = view.getState();
    return layout(items, sections, filter, sortOption, view.getScrollPosition(currentState));
  }
}
