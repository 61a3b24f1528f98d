/*
 * Drives a paged catalog grid. requestNextPage asks the subclass for page pageIndex + 1,
 * applyPageResult merges the result into the kept records, refreshItems builds CatalogData off the
 * main thread through fetchDetails and buildObservable, and onItemsUpdated hands the data to the
 * adapter. The stateViews list lets one call show the grid, the error view or the empty view while
 * hiding the rest. The scroll position is saved before data or layout changes and reapplied once
 * after each update, and the detail bar follows the section of the first visible item. Subclasses
 * supply the adapter, layout, paging, column math and detail binding.
 */
package com.galrilin.baseui.listfragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.notabasement.fastscrollrecyclerview.FastScrollRecyclerView;
import com.notabasement.fastscrollrecyclerview.FastScrollView;
import com.galrilin.baseui.BaseUIFragment;

import gotit.FastScrollListener;
import gotit.ResourceIds;
import gotit.CatalogAdapter;
import gotit.CatalogRecord;
import gotit.CatalogConfig;
import gotit.CatalogItem;
import gotit.CatalogData;
import gotit.PageResult;
import gotit.CatalogSection;
import gotit.CatalogSectionList;
import gotit.CatalogFilter;
import gotit.SectionItemDecoration;
import gotit.ThemeUtils;
import gotit.DisplayUtils;
import gotit.RxStream;
import gotit.RxEmitter;
import gotit.UiSchedulers;
import gotit.TaskSchedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import gotit.Logger2;

/**
 * Base fragment for a paged catalog grid with a detail bar, error and empty state views
 * and swipe to refresh.
 */

@Deprecated
public abstract class BaseCatalogFragment extends BaseUIFragment implements FastScrollListener {
    private static final Logger2 logger = Logger2.builder().tag("CATALOG").build();

    ProgressBar progressBar;
    SwipeRefreshLayout swipeRefreshLayout;
    FastScrollRecyclerView recyclerView;
    FrameLayout detailContainer;
    FrameLayout extraContainer;
    FrameLayout headerContainer;
    FrameLayout errorStateContainer;
    FrameLayout emptyStateContainer;

    /**
     * Set in setupRecyclerView; onConfigurationChanged computes a new count without storing it
     * here.
     */
    private int columnCount;
    private CatalogAdapter adapter;
    private GridLayoutManager layoutManager;
    private SectionItemDecoration itemDecoration;
    /**
     * Counts pages already applied: requestNextPage asks for pageIndex + 1 and refreshItems
     * increments it, so the first request is for page 1.
     */
    private int pageIndex;
    /**
     * Set from each page result as the negation of isLastPage, read through hasMorePages for
     * load-more and passed to createRequestParams.
     */
    private boolean hasMorePages;
    /**
     * Order matters: setStateVisibility picks views by their index in this list, so 0 is the grid,
     * 5 the error container and 6 the empty container. The providers read the fields on each call,
     * so views assigned after construction are still picked up.
     */
    private List<ViewProvider<View>> stateViews = Arrays.asList(
            () -> getRecyclerView(this),         // recycler view
            () -> getDetailContainer(this),      // detail container
            () -> getProgressBar(this),          // progress bar
            () -> getExtraContainer(this),       // extra container
            () -> getHeaderContainer(this),      // header container
            () -> getErrorStateContainer(this),  // error state view
            () -> getEmptyStateContainer(this)   // empty state view
    );
    /**
     * -1 marks the grid size as not yet read; getGridSize fills it on first use and keeps it.
     */
    private int cachedGridSize = -1;
    /**
     * NO_POSITION means no restore is pending: saveScrollPosition only records while this is
     * negative, and restoreScrollPosition resets it after applying it.
     */
    private int scrollPosition = RecyclerView.NO_POSITION;
    private int scrollOffset = 0;
    /**
     * Records currently shown, replaced in onItemsUpdated; applyPageResult copies them to build
     * the next merged list.
     */
    private List<CatalogRecord> items = new ArrayList<>();
    /**
     * Lets the auto-load in onResume start only once per fragment instance, however often it
     * resumes.
     */
    private AtomicBoolean initialLoadStarted = new AtomicBoolean();

    /**
     * Registered in onCreate and removed in onDestroy, so each full data change re-syncs the
     * detail bar with the first visible item.
     */
    protected RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            updateDetailForPosition();
        }
    };

    /**
     * Static accessors used by the stateViews providers; each returns the field as currently set,
     * which may be null.
     */
    public static View getRecyclerView(BaseCatalogFragment fragment) {
        return fragment.recyclerView;
    }

    public static View getDetailContainer(BaseCatalogFragment fragment) {
        return fragment.detailContainer;
    }

    public static View getProgressBar(BaseCatalogFragment fragment) {
        return fragment.progressBar;
    }

    public static View getExtraContainer(BaseCatalogFragment fragment) {
        return fragment.extraContainer;
    }

    public static View getHeaderContainer(BaseCatalogFragment fragment) {
        return fragment.headerContainer;
    }

    public static View getErrorStateContainer(BaseCatalogFragment fragment) {
        return fragment.errorStateContainer;
    }

    public static View getEmptyStateContainer(BaseCatalogFragment fragment) {
        return fragment.emptyStateContainer;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onViewStateRestored.
        outState.putInt("last-top-pos", scrollPosition);
        outState.putInt("last-top-offset", scrollOffset);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Bundle.getInt gives 0 for a missing key, so a bundle without these entries restores
            // to the top.
            scrollPosition = savedInstanceState.getInt("last-top-pos");
            scrollOffset = savedInstanceState.getInt("last-top-offset");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created once per fragment instance and outlives view recreation;
        // setupRecyclerView attaches it to each new RecyclerView.
        adapter = initAdapter();
    }

    @Override
    public void onDestroy() {
        // Runs before super so the observer is detached; the adapter reference is then cleared,
        // and methods that use it without a null check must not run after this.
        unregisterObserver();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // The layout must contain the loading, swipe_refresh_layout and recycler_view ids, because
        // these fields are dereferenced later without null checks.
        progressBar = findViewByIdOrNull(view, ResourceIds.id.loading);
        swipeRefreshLayout = findViewByIdOrNull(view, ResourceIds.id.swipe_refresh_layout);
        recyclerView = findViewByIdOrNull(view, ResourceIds.id.recycler_view);
        recyclerView.setFastScrollView((FastScrollView) findViewByIdOrNull(view, ResourceIds.id.fast_scroll_view));
        // Stays disabled until applyPageResult enables it on the first result; requestNextPage
        // disables it again for each load.
        swipeRefreshLayout.setEnabled(false);
        setupRecyclerView();
        setupSwipeRefresh();
        // With auto-load off, each newly created view requests the next page here instead of
        // waiting for onResume.
        if (!isAutoLoadEnabled()) {
            requestNextPage();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        if (adapter != null && adapter.getSectionSource() != null) {
            // Clears the section source along with the view, while the adapter itself is kept for
            // the next view.
            adapter.getSectionSource().setData((CatalogData) null);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // compareAndSet lets only the first resume start loading; after that, scrolling and
        // refresh drive the paging.
        if (isAutoLoadEnabled() && initialLoadStarted.compareAndSet(false, true)) {
            requestNextPage();
        }
    }

    public boolean isAutoLoadEnabled() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        saveScrollPosition();
        // Reuses the section details the adapter already holds, so no detail fetch is made; this
        // is null when there are no sections.
        List<CatalogSection> details = adapter.getSectionSource().getSections() != null
                ? adapter.getSectionSource().getSections().getDetails() : null;
        // Reads the grid size from DisplayUtils directly, because getGridSize keeps the value from
        // its first read.
        int columnCount = computeColumnCount(DisplayUtils.getGridSize(getContext()));
        // Rebuilds CatalogData for the current records on the io scheduler, then applies the new
        // column count on the main thread. The position saved just above is reapplied through
        // scheduleRestore in onItemsUpdated.
        createItemsObservable(items, details)
                .compose(a())
                .subscribeOn(TaskSchedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(data -> applyColumnCount(this, columnCount, data));
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Recomputes the item spacing and screen width for the new configuration before passing the
     * column count on. The records passed to onItemsUpdated are the fragment's own, so items keeps
     * the same list.
     */
    public static void applyColumnCount(BaseCatalogFragment fragment, int columnCount, CatalogData data) throws Exception {
        int space = (int) ThemeUtils.getDimension(fragment.getContext(), ResourceIds.attr.base_ui_catalog_item_space, ResourceIds.dimen.default_catalog_item_space);
        int viewWidth = DisplayUtils.getScreenWidth(fragment.getActivity());
        fragment.itemDecoration.configure(columnCount, viewWidth, space);
        fragment.layoutManager.a(columnCount);
        fragment.onItemsUpdated(data, fragment.items);
    }

    protected void setupRecyclerView() {
        int gridSize = getGridSize();
        RecyclerView.RecycledViewPool recycledViewPool = recyclerView.getRecycledViewPool();

        // Setup recycler view pool
        int columnCount = computeColumnCount(gridSize);
        // Pool capacity for view type -3 is rows times columns; for example, getViewPoolSize 4
        // with 3 columns gives 12.
        int viewPoolSize = getViewPoolSize(gridSize) * columnCount;

        recycledViewPool.setMaxRecycledViews(-3, viewPoolSize);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(-1, 3);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(-2, 1);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(-4, 1);

        // Setup adapter
        recyclerView.setAdapter(adapter);

        // Setup layout manager
        FragmentActivity activity = getActivity();
        this.columnCount = computeColumnCount(getGridSize());
        layoutManager = new GridLayoutManager(getContext(), this.columnCount);
        // Each item reports its own span, and 1 is used when the adapter or the item is missing;
        // an item that fills a whole row returns the column count.
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize = 1;
                if (adapter != null) {
                    CatalogItem catalogItem = adapter.getItem(position);
                    if (catalogItem != null) {
                        spanSize = catalogItem.getSpanSize();
                    }
                }
                return spanSize;
            }
        };

        layoutManager.setSpanSizeLookup(spanSizeLookup);
        itemDecoration = new SectionItemDecoration();

        int space = (int) ThemeUtils.getDimension(activity, ResourceIds.attr.base_ui_catalog_item_space, ResourceIds.dimen.default_catalog_item_space);
        int viewWidth = DisplayUtils.getScreenWidth(getActivity());

        // The decoration gets the same column count as the layout manager so its spacing matches
        // the columns.
        itemDecoration.configure(this.columnCount, viewWidth, space);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.getRecycledViewPool().setMaxRecycledViews(-3, this.columnCount * getViewPoolSize(getGridSize()));

        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

            // Kept across scroll events so findCurrentPosition only re-evaluates the detail bar
            // when the first visible position changes.
            int lastPosition = RecyclerView.NO_POSITION;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Update detail bar based on position
                lastPosition = findCurrentPosition(lastPosition);

                // Prefetch data
                if (isPrefetchEnabled()) {
                }

                // Load more
                if (isLoadMoreEnabled() && hasMorePages()) {
                    if (adapter != null) {
                        int lastVisible = layoutManager.o();
                        if (isNearEnd(adapter.getItemCount(), lastVisible)) {
                            saveScrollPosition();
                            requestNextPage();
                        }
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Returns the position to remember for the next scroll event. Without sections nothing
     * changes. Otherwise, when the value from layoutManager.m() differs from lastPosition, the
     * detail bar is hidden for a standalone section item with no section index, or bound to the
     * item's section when that index lies inside the list.
     */
    private int findCurrentPosition(int lastPosition) {
        CatalogSectionList sectionList = adapter.getSectionSource().getSections();
        if (sectionList == null || sectionList.getSectionCount() == 0) {
            return lastPosition;
        }

        int firstVisible = layoutManager.m();
        if (lastPosition != firstVisible) {
            if (adapter == null || firstVisible < 0) {
                return firstVisible;
            }

            CatalogItem item = adapter.getItem(firstVisible);
            if (item instanceof CatalogSectionList.SectionItem &&
                    ((CatalogSection) item.getData()).standalone &&
                    item.getSectionIndex() < 0) {
                setDetailVisible(false);
                return firstVisible;
            }

            int sectionIndex = item.getSectionIndex();
            // The range check keeps sectionList.getItem away from indexes outside the section
            // list.
            if (sectionIndex >= 0 && sectionIndex < sectionList.size()) {
                CatalogSection section = (CatalogSection) sectionList.getItem(sectionIndex).getData();
                if (section == null) {
                    return firstVisible;
                }
                updateDetail(section);
            }
            return firstVisible;
        }
        return lastPosition;
    }

    /**
     * Whenever detailContainer is set, onBindDetail must be overridden, because the default
     * throws.
     */
    private void updateDetail(CatalogSection section) {
        if (detailContainer != null) {
            onBindDetail(section);
            setDetailVisible(section != null);
        }
    }

    /**
     * Update views in detail container, included any views need to visible or invisible base on data
     *
     * @param section data of focused section
     */
    protected void onBindDetail(CatalogSection section) {
        throw new UnsupportedOperationException("Please implement this function before use");
    }

    /**
     * Shows or hides the detail container, use {@link #onBindDetail(CatalogSection)} to update layout
     */
    protected void setDetailVisible(boolean visible) {
        if (detailContainer != null) {
            detailContainer.setVisibility(toVisibility(visible));
        }
    }

    /**
     * Calling this function will send request to fetch the next page (first time or reload)
     */
    private void requestNextPage() {
        // Swipe refresh stays off while a page is in flight and comes back once a result arrives.
        setRefreshEnabled(false);
        setProgressVisible(true);
        // Pages start at 1 because pageIndex stays 0 until refreshItems applies a page. Results
        // and errors arrive on the main thread.
        requestPage(pageIndex + 1)
                .compose(a())
                .subscribeOn(TaskSchedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(result -> applyPageResult(this, result), t -> onLoadError(this, t));
    }

    /**
     * Builds the merged record list for a page result. With isRefresh the kept records are
     * dropped; otherwise they are copied in order, and the response's first record, if any, goes
     * before them when insertAtTop is set and after them otherwise. For example, two kept records
     * and a plain result give kept0, kept1, new0.
     */
    public static void applyPageResult(BaseCatalogFragment fragment, PageResult response) throws Exception {
        // Returns early when the host is gone, leaving progress and refresh state as they are.
        if (fragment.isActivityFinishing()) {
            return;
        }

        fragment.setRefreshEnabled(true);

        int previousCount = fragment.items.size();

        // A null result is handled as a load error, so an empty grid shows the error state.
        if (response == null) {
            fragment.handleError(new NullPointerException());
            return;
        }

        if (response.isRefresh()) {
            previousCount = 0;
        }

        List<CatalogRecord> itemList = new ArrayList<>(previousCount + 1);
        if (response.insertAtTop()) {
            if (response.getRecords().size() > 0) {
                itemList.add(response.getRecords().get(0));
            }
            for (int i = 0; i < previousCount; i++) {
                itemList.add((CatalogRecord) fragment.items.get(i).getValue());
            }
        } else {
            for (int i = 0; i < previousCount; i++) {
                itemList.add((CatalogRecord) fragment.items.get(i).getValue());
            }
            if (response.getRecords().size() > 0) {
                itemList.add(response.getRecords().get(0));
            }
        }

        fragment.hasMorePages = !response.isLastPage();

        // fragment.items is only replaced once the mapping succeeds and reaches onItemsUpdated.
        fragment.refreshItems(itemList);
    }

    public static void onLoadError(BaseCatalogFragment fragment, Throwable t) throws Exception {
        fragment.handleError(t);
    }

    /**
     * Hides progress and refresh on any error, but shows the error state only when nothing is
     * displayed, so a failed later page keeps the existing grid.
     */
    private void handleError(Throwable t) {
        if (isActivityFinishing()) {
            return;
        }

        setProgressVisible(false);
        hideRefresh();

        if (adapter == null || adapter.getItemCount() == 0) {
            showErrorState(t);
        }
    }

    /**
     * Override this function to provide custom observable chain
     */
    protected void refreshItems(List<CatalogRecord> items) {
        // Incremented before mapping finishes, so the next requestNextPage asks for the following
        // page even if the mapping then fails.
        ++pageIndex;
        // Runs on the compute scheduler because mapItemsToModel blocks on the detail and data
        // streams.
        createItemSource(items)
                .compose(a())
                .subscribeOn(TaskSchedulers.compute())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(data -> applyAdapterItems(this, items, data), t -> onLoadError(this, t));
    }

    public static void applyAdapterItems(BaseCatalogFragment fragment, List items, CatalogData data) throws Exception {
        fragment.onItemsUpdated(data, items);
    }

    private RxStream<CatalogData> createItemSource(List<CatalogRecord> items) {
        return RxStream.create(emitter -> mapItemsToModel(this, items, emitter));
    }

    /**
     * Runs inside the stream from createItemSource, on the thread chosen in refreshItems. It
     * blocks for section details when fetchDetails returns a stream and passes null details
     * otherwise. It then blocks for the built CatalogData, emits it as the single value and
     * completes.
     */
    public static void mapItemsToModel(BaseCatalogFragment fragment, List items, RxEmitter emitter) throws Exception {
        RxStream<List<CatalogSection>> observable = fragment.fetchDetails(items);
        CatalogData data = fragment.createItemsObservable(items, observable != null ? observable.blockingGet() : null).blockingGet();
        emitter.emit(data);
        emitter.complete();
    }

    protected CatalogConfig.State createRequestParams(boolean hasMorePages, boolean isEmpty) {
        return null;
    }

    /**
     * Empty means no section details and no record with a positive count. For example, no details
     * with counts 0 and 0 is empty, counts 0 and 3 is not, and any non-empty details list is never
     * empty.
     */
    private boolean isEmptyResult(List<CatalogSection> details, List<CatalogRecord> items) {
        if (details == null || details.isEmpty()) {
            if (items == null || items.isEmpty()) {
                return true;
            }
            for (CatalogRecord item : items) {
                if (item.getCount() > 0) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    protected RxStream<CatalogData> createItemsObservable(List<CatalogRecord> items, List<CatalogSection> details) {
        // isEmpty and hasMorePages reach buildObservable only through createRequestParams, whose
        // default ignores them and returns null.
        boolean isEmpty = isEmptyResult(details, items);
        CatalogFilter filter = createFilter();
        CatalogConfig.State params = createRequestParams(hasMorePages, isEmpty);
        return buildObservable(items, details, filter, params);
    }

    /**
     * Override this function to customize provide response subscriber
     *
     * @param items   this could be empty list at first time
     * @param details detail information of the sections, may be null
     * @param filter  provide filter information if present
     * @param params  state built from paging and emptiness
     */
    protected abstract RxStream<CatalogData> buildObservable(List<CatalogRecord> items, List<CatalogSection> details, CatalogFilter filter, CatalogConfig.State params);

    /**
     * Override this function to provide a filter
     */
    protected CatalogFilter createFilter() {
        return null;
    }

    protected abstract RxStream<PageResult> requestPage(int page);

    /**
     * Pairs with initAdapter; after this the fragment holds no adapter.
     */
    private void unregisterObserver() {
        adapter.unregisterAdapterDataObserver(dataObserver);
        adapter = null;
    }

    private CatalogAdapter initAdapter() {
        CatalogAdapter adapter = createAdapter();
        // Registered once per adapter, matched by the single unregister in onDestroy.
        adapter.registerAdapterDataObserver(dataObserver);
        return adapter;
    }

    protected abstract CatalogAdapter createAdapter();

    /**
     * Null or empty data shows the empty state and returns without storing items, so the previous
     * record list stays the base for the next merge. Otherwise the adapter gets the data, only the
     * grid at stateViews index 0 stays visible, and the saved scroll position is reapplied in a
     * posted task.
     */
    protected void onItemsUpdated(CatalogData data, List<CatalogRecord> items) {
        if (isActivityFinishing()) {
            return;
        }

        if (data == null || data.getItemCount() == 0) {
            showEmptyState();
            return;
        }

        adapter.setData(data);
        setStateVisibility(stateViews, false, 0);
        hideRefresh();
        scheduleRestore();
        this.items = items;
    }

    protected boolean isPrefetchEnabled() {
        return false;
    }

    private void setupSwipeRefresh() {
        int swipeRefreshDistance = (int) getResources().getDimension(ResourceIds.dimen.swipe_refresh_distance);
        swipeRefreshLayout.setDistanceToTriggerSync(swipeRefreshDistance);
        // A pull sets the restore target to 0 before the subclass reloads. The grid returns to the
        // top once new data arrives, and saveScrollPosition will not overwrite that target in the
        // meantime.
        swipeRefreshLayout.setOnRefreshListener(() -> resetAndReload(this));
    }

    public static void resetAndReload(BaseCatalogFragment fragment) {
        fragment.scrollPosition = 0;
        fragment.reloadData();
    }

    protected abstract void reloadData();

    protected abstract int getLayoutId();

    /**
     * Override this to customize error view
     */
    protected void showErrorState(Throwable t) {
        logger.error(t, "display error");
        if (adapter == null || adapter.getItemCount() == 0) {
            // The error container is inflated from its stub on first use and kept in the field, so
            // createErrorView is only called while the field is null.
            if (errorStateContainer == null) {
                errorStateContainer = findStubChildView(ResourceIds.id.stub_error_state_view_container, ResourceIds.id.error_state_view_container);
                View view = createErrorView(errorStateContainer);
                if (view != null) {
                    errorStateContainer.addView(view);
                }
            }
            onErrorStateShown();
        }
        // Shows only stateViews index 5, the error container, and hides the grid, progress and the
        // other containers.
        setStateVisibility(stateViews, false, 5);
        hideRefresh();
    }

    /**
     * Override this function to provide custom view for ERROR state
     */
    protected View createErrorView(ViewGroup errorStateContainer) {
        return null;
    }

    protected void onErrorStateShown() {
    }

    /**
     * Override this to customize empty view
     */
    protected void showEmptyState() {
        if (adapter == null || adapter.getItemCount() == 0) {
            if (emptyStateContainer == null) {
                // As with the error view, the stub is inflated and createEmptyView called only
                // while the field is still null.
                FrameLayout emptyStateContainer = findStubChildView(ResourceIds.id.stub_empty_state_view_container, ResourceIds.id.empty_state_view_container);
                this.emptyStateContainer = emptyStateContainer;
                View view = createEmptyView(emptyStateContainer);
                if (view != null) {
                    emptyStateContainer.addView(view);
                }
            }
            onEmptyStateShown();
        }
        // Index 6 in stateViews is the empty container; every other state view is hidden.
        setStateVisibility(stateViews, false, 6);
        hideRefresh();
    }

    /**
     * Override this function to provide custom view for EMPTY state
     */
    protected View createEmptyView(ViewGroup emptyStateContainer) {
        return null;
    }

    protected void onEmptyStateShown() {
    }

    /**
     * Listed indexes are visible when exclude is false and hidden when it is true, and unlisted
     * views get the opposite. For example, ids {0} with exclude false shows the grid and hides the
     * other six, while exclude true hides only the grid. Views that are still null are skipped.
     */
    protected void setStateVisibility(List<ViewProvider<View>> containerList, boolean exclude, int... viewIds) {
        Set<Integer> viewIdSet = new HashSet<>();
        for (int id : viewIds) {
            viewIdSet.add(id);
        }

        for (int i = 0; i < containerList.size(); i++) {
            ViewProvider<View> provider = containerList.get(i);
            if (provider.getView() != null) {
                provider.getView().setVisibility(toVisibility(viewIdSet.contains(i) != exclude));
            }
        }
    }

    private int toVisibility(boolean visible) {
        return visible ? View.VISIBLE : View.GONE;
    }

    protected void setProgressVisible(boolean visible) {
        // Not null-checked, so the layout must provide the loading view.
        progressBar.setVisibility(toVisibility(visible));
    }

    /**
     * Override to provide the number of grid columns for the given grid size
     */
    protected abstract int computeColumnCount(int gridSize);

    /**
     * Override to provide the number of card rows kept in the recycled view pool
     */
    protected abstract int getViewPoolSize(int gridSize);

    /**
     * Override this to fetch detail information.
     */
    protected abstract RxStream<List<CatalogSection>> fetchDetails(List<CatalogRecord> items);

    /**
     * Override this to customize swipe refresh
     */
    protected void setRefreshEnabled(boolean enabled) {
        swipeRefreshLayout.setEnabled(enabled);
    }

    /**
     * Override this to customize swipe refresh
     */
    protected void hideRefresh() {
        // The null check covers calls that arrive before the view exists; setRefreshing(false) is
        // only called when the b() check passes.
        if (swipeRefreshLayout != null && swipeRefreshLayout.b()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    protected int getGridSize() {
        if (cachedGridSize < 0) {
            cachedGridSize = DisplayUtils.getGridSize(getContext());
        }
        return cachedGridSize;
    }

    /**
     * Re-syncs the detail bar after adapter changes, using the position from layoutManager.m().
     * The bar is hidden when that position is outside the adapter, when the item has no section
     * index, when there are no sections or when the section entry is missing; otherwise it is
     * bound to that section.
     */
    protected void updateDetailForPosition() {
        int firstVisible = layoutManager.m();
        if (firstVisible < 0
                || firstVisible >= adapter.getItemCount()) {
            setDetailVisible(false);
            return;
        }

        CatalogItem item = adapter.getItem(firstVisible);
        CatalogSectionList sectionList = adapter.getSectionSource().getSections();
        if (item.getSectionIndex() < 0
                || sectionList == null) {
            setDetailVisible(false);
            return;
        }

        CatalogItem sectionItem = sectionList.getItem(item.getSectionIndex());
        if (sectionItem == null) {
            setDetailVisible(false);
        } else {
            setDetailVisible(true);
            updateDetail((CatalogSection) sectionItem.getData());
        }
    }

    public void scheduleRestore() {
        if (recyclerView != null) {
            // Posting defers the restore until after the current main-thread work, so it runs
            // after setData has returned.
            recyclerView.postDelayed(() -> restoreScrollPosition(this), 0L);
        }
    }

    public static void restoreScrollPosition(BaseCatalogFragment fragment) {
        // Clamps an outdated target to the last item; for example, a saved position 40 with 25
        // items becomes 24.
        if (fragment.scrollPosition >= fragment.adapter.getItemCount()) {
            fragment.scrollPosition = fragment.adapter.getItemCount() - 1;
        }
        fragment.layoutManager.b(fragment.scrollPosition, fragment.scrollOffset);
        int position = fragment.scrollPosition;
        // Clearing the target lets saveScrollPosition record again.
        fragment.scrollPosition = RecyclerView.NO_POSITION;
        // The detail bar is bound from the item just before the restored position, so position 0
        // leaves it unchanged.
        if (position > 0) {
            CatalogItem item = fragment.adapter.getItem(position - 1);
            CatalogSectionList sectionList = fragment.adapter.getSectionSource().getSections();
            if (sectionList != null) {
                CatalogItem sectionItem = sectionList.getItem(item.getSectionIndex());
                if (sectionItem != null) {
                    fragment.updateDetail((CatalogSection) sectionItem.getData());
                }
            }
        }
    }

    public void saveScrollPosition() {
        int position;
        // Records only when no restore is pending, so a target set by a reload or an earlier save
        // is not replaced before it is applied.
        if (recyclerView != null && scrollPosition < 0) {
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            position = layoutManager.n();
            View topView = layoutManager.c(position);
            if (topView != null) {
                this.scrollPosition = position;
                // The offset subtracts the item spacing from the view's top; for example, a top of
                // 30 with spacing 8 stores 22.
                this.scrollOffset = (int) (topView.getTop()
                        - ThemeUtils.getDimension(getContext(), ResourceIds.attr.base_ui_catalog_item_space, ResourceIds.dimen.default_catalog_item_space));
            }
        }
    }

    /**
     * User can override this to customize load more event
     *
     * @return enable "load more" event when scrolling
     */
    public boolean isLoadMoreEnabled() {
        return false;
    }

    /**
     * Override this to customize load more event, this function will be called in onScrollEvent
     */
    public boolean hasMorePages() {
        return hasMorePages;
    }

    /**
     * Override this to customize "near end" condition.
     *
     * @param totalItemCount
     * @param lastVisibleItem
     */
    public boolean isNearEnd(int totalItemCount, int lastVisibleItem) {
        // The default never reports the end as near, so loading on scroll also needs this
        // overridden.
        return false;
    }

    /**
     * Supplies a view on demand, so stateViews can be declared before the views are bound.
     */
    public interface ViewProvider<T> {
        T getView();
    }
}
