/*
 * Base screen for a paged, sectioned grid list. It owns a SectionedAdapter, a GridLayoutManager, a
 * spacing decoration, pull-to-refresh, and empty and error views inflated lazily, and drives them
 * from presenter callbacks such as showData, showError, showEmptyState and setLoading. onCreate
 * builds the adapter, onCreateView looks up the views and calls setupRecyclerView, and onDestroy
 * releases the adapter. Scrolling recomputes the sticky section header and may ask the presenter
 * for more items. An orientation change that alters the column count triggers a reload, and
 * subclasses supply layout, views and counts through hooks such as getLayoutId, getSpanCount and
 * the create...View methods.
 */
package gotit;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.notabasement.fastscrollrecyclerview.FastScrollRecyclerView;
import com.notabasement.fastscrollrecyclerview.FastScrollView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import co.oblemex.android.screens.a_base.BaseFragment;

public abstract class BaseCatalogFragment extends BaseFragment implements PagedView<ChatEvent> {

    public static final Logger2 TAG = Logger2.create().tag("CATALOG").clearTag();

    public ProgressBar progressBar;
    public SwipeRefreshLayout swipeRefresh;
    public FastScrollRecyclerView recyclerView;
    public FrameLayout stickyContainer;
    public FrameLayout headerContainer;
    public FrameLayout footerContainer;
    public FrameLayout errorContainer;

    public FrameLayout emptyContainer;
    public View emptyView;

    /**
     * Column count for the orientation at setup time; showData computes its own value and does not
     * write this field.
     */
    public int spanCount;
    public SectionedAdapter adapter;
    public GridLayoutManager layoutManager;
    public GridSpacingDecoration itemDecoration;

    // orientation
    public int orientation = -1;
    /**
     * Scroll position kept across state saves; resetScrollState sets both values to 0.
     */
    public int lastTopPos = -1;
    public int lastTopOffset = 0;

    /**
     * Only onChanged is overridden, so only full data-set notifications (for example
     * notifyDataSetChanged in showEmptyState) reach onDataChanged and onDataUpdated; item-range
     * notifications do not.
     */
    public RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
            onDataUpdated();
        }
    };

    /**
     * Views whose visibility is switched by their index in {@link #setStateVisibility}.
     */
    public List<Getter<View>> stateViews = Arrays.asList(
            ErrorViewFactory.create(this),
            RetryViewFactory.create(this),
            LazyProvider.create(this),
            StickyViewFactory.create(this),
            HeaderViewFactory.create(this),
            FooterViewFactory.create(this),
            LoadingViewFactory.create(this)
    );

    /**
     * A null adapter counts as empty, so setLoading and showError treat a fragment before onCreate
     * or after releaseAdapter as having no content.
     */
    public final boolean isAdapterEmpty() {
        return adapter == null || adapter.getItemCount() == 0;
    }

    /**
     * Clears the section helper's data and unregisters the observer so the adapter stops calling
     * this fragment's hooks, then drops the reference, after which isAdapterEmpty returns true.
     */
    public final void releaseAdapter() {
        if (adapter != null) {
            if (adapter.getSectionHelper() != null) {
                adapter.getSectionHelper().setData((CatalogData) null);
            }
            adapter.unregisterAdapterDataObserver(adapterObserver);
        }
        adapter = null;
    }


    /**
     * Needs recyclerView to be set already, as onCreateView does before calling it; the
     * orientation read here fixes spanCount for the pool sizes and the layout manager.
     */
    public final void setupRecyclerView() {
        final int orientation = getOrientation();

        spanCount = getSpanCount(orientation);

        final RecyclerView.RecycledViewPool recyclerViewPool = recyclerView.getRecycledViewPool();
        // View type -3 may keep spanCount times getRowCount(orientation) recycled views, e.g. 3
        // columns and 4 rows allow 12; types -1, -2 and -4 keep 3, 1 and 1.
        recyclerViewPool.setMaxRecycledViews(-3, spanCount * getRowCount(orientation));
        recyclerViewPool.setMaxRecycledViews(-1, 3);
        recyclerViewPool.setMaxRecycledViews(-2, 1);
        recyclerViewPool.setMaxRecycledViews(-4, 1);
        recyclerView.setAdapter(adapter);

        FragmentActivity activity = getActivity();
        layoutManager = new GridLayoutManager(activity, spanCount);
        GridLayoutManager.SpanSizeLookup layoutLookup = new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // Each item states how many columns it spans, e.g. a span of 3 in a 3-column grid
                // fills a row; a position with no item falls back to one column.
                CatalogItem e = getAdapter(BaseCatalogFragment.this).getItem(position);
                return e == null ? 1 : e.getSpanSize();
            }
        };
        layoutManager.setSpanSizeLookup(layoutLookup);

        itemDecoration = new GridSpacingDecoration();
        // The decoration gets the column count, screen width and spacing; showData repeats this so
        // spacing follows a new column count.
        itemDecoration.update(spanCount, DisplayUtils.getScreenWidth(activity), getItemSpacing());
        recyclerView.a(itemDecoration);
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            // Holds the last position resolveStickyPosition returned, so that it can skip
            // rebinding while the position stays the same.
            public int position = -1;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                position = resolvePosition(BaseCatalogFragment.this, position);

                final ChatEvent presenter = getPresenter();
                // More items are requested only when the presenter allows it and has more; the
                // base shouldLoadMore returns false, so without an override loadMore is never
                // called from here.
                if (presenter.isLoadMoreEnabled() && presenter.hasMore()) {
                    if (getAdapter(BaseCatalogFragment.this) != null) {
                        int visiblePosMax = getLayoutManager(BaseCatalogFragment.this).J();
                        if (shouldLoadMore(getAdapter(BaseCatalogFragment.this).getItemCount(), visiblePosMax)) {
                            presenter.loadMore();
                        }
                    }
                }
            }
        };
        recyclerView.a(scrollListener);
        recyclerView.setFastScrollListener(new FastScrollListener() {
            @Override
            public void onFastScrollStart() {
                // Swipe is turned off for a fast scroll unless the swipe layout's d() returns
                // true; onFastScrollStop re-enables it in every case.
                if (!getSwipeRefresh(BaseCatalogFragment.this).d()) {
                    setSwipeEnabled(false);
                }
            }

            @Override
            public void onFastScrollStop() {
                setSwipeEnabled(true);
            }
        });
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Forcing the swipe layout visible undoes showError, which may have hidden it.
        if (swipeRefresh != null) {
            swipeRefresh.setVisibility(View.VISIBLE);
        }

        if (isLoading) {
            // With nothing shown, the full-screen progress bar appears, only state view 2 stays
            // visible and swipe is disabled so a pull cannot start a second load; with content
            // shown, the swipe spinner is used instead and the list stays in place.
            if (isAdapterEmpty()) {
                progressBar.setVisibility(View.VISIBLE);
                setStateVisibility(stateViews, false, 2);
                setSwipeEnabled(false);
            } else {
                setSwipeEnabled(true);
                swipeRefresh.setRefreshing(true);
            }
        } else {
            if (swipeRefresh != null) {
                setSwipeEnabled(true);
                swipeRefresh.setRefreshing(false);
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setSwipeEnabled(boolean enabled) {
        // Enabling or disabling always makes the layout visible too, so it also brings back a
        // layout hidden by showError.
        if (swipeRefresh != null) {
            swipeRefresh.setVisibility(View.VISIBLE);
            swipeRefresh.setEnabled(enabled);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // oldSpanCount must be read from the cached orientation before the field is overwritten.
        // For example, 2 columns in portrait and 3 in landscape triggers a reload, while equal
        // counts keep the current data unless the adapter is null or empty.
        if (newConfig.orientation != orientation) {
            // Drops the empty and error views so that the next showEmptyState or showError
            // rebuilds them.
            clearStateViews();
            int oldSpanCount = getSpanCount(orientation);
            orientation = newConfig.orientation;
            int spanCount = getSpanCount(orientation);
            // if span count was changed or adapter became empty - reload the screen
            if (spanCount != oldSpanCount || adapter == null || adapter.getItemCount() <= 0) {
                final ChatEvent presenter = getPresenter();
                presenter.reload();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The adapter is created once per fragment instance, before any view exists, and is
        // registered with adapterObserver; it survives view recreation until onDestroy.
        adapter = createAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        final View view = inflater.inflate(layoutId, container, false);

        progressBar = (ProgressBar) findView(view, ViewIds.loading);
        // Starts hidden; setLoading shows it only while loading with an empty adapter.
        progressBar.setVisibility(View.GONE);

        swipeRefresh = (SwipeRefreshLayout) findView(view, ViewIds.swipe_refresh_layout);
        recyclerView = (FastScrollRecyclerView) findView(view, ViewIds.recycler_view);

        FastScrollView fastScrollView = (FastScrollView) findView(view, ViewIds.fast_scroll_view);
        recyclerView.setFastScrollView(fastScrollView);

        stickyContainer = (FrameLayout) findView(view, ViewIds.stick_section_container);
        headerContainer = (FrameLayout) findView(view, ViewIds.header_container);
        footerContainer = (FrameLayout) findView(view, ViewIds.footer_container);

        // Nulled so that showError and showEmptyState inflate fresh views in this new view
        // hierarchy.
        errorContainer = null;
        emptyContainer = null;
        emptyView = null;
        // Keeps the cached orientation and reads DisplayUtils only while it is still -1.
        orientation = getOrientation();
        setupRecyclerView();

        swipeRefresh.setDistanceToTriggerSync((int) getResources().getDimension(DimenIds.swipe_refresh_distance));
        swipeRefresh.setOnRefreshListener(RefreshListenerFactory.create(this));

        // Without a sticky view the container is hidden and nulled, which turns setStickyVisible
        // into a no-op.
        View stickyView = createStickyView(stickyContainer);
        if (stickyView != null) {
            stickyContainer.addView(stickyView);
        } else {
            stickyContainer.setVisibility(View.GONE);
            stickyContainer = null;
        }

        return view;
    }

    @Override
    public void onDestroy() {
        // The adapter is released before super.onDestroy so its observer is detached first.
        releaseAdapter();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The presenter is paused before super.onPause and resumed after super.onResume, so it
        // runs only inside that window.
        getPresenter().pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        getPresenter().resume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedState) {
        super.onSaveInstanceState(savedState);
        // Restored in onViewStateRestored; a bundle lacking these keys yields 0 for both.
        savedState.putInt("last-top-pos", lastTopPos);
        savedState.putInt("last-top-offset", lastTopOffset);
    }

    @Override
    public void onViewStateRestored(Bundle savedState) {
        super.onViewStateRestored(savedState);
        if (savedState != null) {
            lastTopPos = savedState.getInt("last-top-pos");
            lastTopOffset = savedState.getInt("last-top-offset");
        }
    }

    public void setStickyVisible(boolean isVisible) {
        if (stickyContainer != null) {
            stickyContainer.setVisibility(toVisibility(isVisible));
        }
    }

    @Override
    public int getOrientation() {
        // -1 means not yet known; after the first read the cached value is used until
        // onConfigurationChanged replaces it.
        if (orientation < 0) {
            orientation = DisplayUtils.getOrientation(getContext());
        }
        return orientation;
    }

    @Override
    public void showEmptyState() {
        // The stub is inflated only on the first call after view creation or clearStateViews;
        // createEmptyView runs only while emptyView is null.
        if (emptyContainer == null) {
            emptyContainer = (FrameLayout) inflateStub(ViewIds.stub_empty_state_view_container, ViewIds.empty_state_view_container);

            if (emptyView == null) {
                emptyView = createEmptyView(emptyContainer);
            }
            if (emptyView != null) {
                emptyContainer.removeAllViews();
                emptyContainer.addView(emptyView);
            }
        }
        if (adapter != null) {
            // Empty data plus the full notify below also fires onDataChanged and onDataUpdated
            // through adapterObserver, and only state view 6 stays visible.
            adapter.setDataSource(CatalogData.empty());
        }
        setStateVisibility(stateViews, false, 6);
        setLoading(false);

        RecyclerView.Adapter recyclerAdapter = adapter;
        if (recyclerAdapter != null) {
            recyclerAdapter.notifyDataSetChanged();
        }
        onEmptyStateShown();
    }

    /**
     * Binds and shows the sticky header for the section of the item at layoutManager.H(), and
     * returns that position so the scroll listener can pass it back; when it equals topPosition
     * nothing is rebound. Returns -1 when there is no adapter, section helper or item, and hides
     * the sticky view when the header has no entries. Example: with 4 sections and an item section
     * index of 2, section 2's data is bound and shown; an index of -1 or 4 hides it.
     */
    public final int resolveStickyPosition(int topPosition) {
        if (adapter != null && adapter.getSectionHelper() != null) {
            HeaderItem headerItem = adapter.getSectionHelper().getHeaderItem();
            if (headerItem != null && headerItem.getHeaderCount() != 0) {
                int firstVisiblePosition = layoutManager.H();
                if (topPosition == firstVisiblePosition) {
                    // return if of same position as before
                    return topPosition;
                }
                SectionedAdapter adapter = this.adapter;
                if (adapter == null) {
                    return -1;
                }
                CatalogItem item = adapter.getItem(firstVisiblePosition);
                if (item == null) {
                    setStickyVisible(false);
                    return -1;
                }
                // A grouped section item with a negative section index hides the header but still
                // reports its position.
                if (item instanceof HeaderItem.SectionItem && ((Section) item.getData()).grouped && item.getSectionIndex() < 0) {
                    setStickyVisible(false);
                    return firstVisiblePosition;
                } else {
                    int sectionIndex = item.getSectionIndex();
                    if (sectionIndex < 0 || sectionIndex >= headerItem.getSectionCount()) {
                        setStickyVisible(false);
                        return firstVisiblePosition;
                    }
                    Section stickySection = (Section) headerItem.getSectionItem(sectionIndex).getData();
                    // With null section data the header keeps its current content and visibility.
                    if (stickySection != null) {
                        TAG.infoFormat("section: %s", stickySection.title);
                        bindStickySection(stickySection);
                        setStickyVisible(true);
                    }
                    return firstVisiblePosition;
                }
            } else {
                setStickyVisible(false);
            }
        }
        return -1;
    }

    /**
     * Every adapter built here reports full changes to this fragment's hooks until releaseAdapter
     * unregisters it.
     */
    public final SectionedAdapter createAdapter() {
        SectionedAdapter adapter = onCreateAdapter();
        adapter.registerAdapterDataObserver(adapterObserver);
        return adapter;
    }

    public void addItemDecoration(RecyclerView.n itemDecoration) {
        if (itemDecoration != null & recyclerView != null) {
            recyclerView.a(itemDecoration);
        }
    }

    @Override
    public void showData(CatalogData data) {
        // Data that arrives after the view is destroyed is ignored.
        if (isViewDestroyed()) {
            return;
        }

        // The column count is recomputed for the current orientation and passed to layoutManager.m
        // and the decoration before the data is set.
        int spanSize = getSpanCount(orientation);

        layoutManager.m(spanSize);
        itemDecoration.update(spanSize, DisplayUtils.getScreenWidth(getActivity()), getItemSpacing());
        adapter.setDataSource(data);
        // Only state views 0 and 1 stay visible.
        setStateVisibility(stateViews, false, 0, 1);

        // recalculate the sticky header for the new data
        resolveStickyPosition(-1);

        setSwipeEnabled(true);
        setLoading(false);
        // Fast scroll is chosen for each data set through isFastScrollEnabled, which is true by
        // default.
        recyclerView.setFastScrollVisible(isFastScrollEnabled(data));
    }

    @Override
    public void showError(Throwable error) {
        TAG.infoThrowable(error, "display error");
        // With content already shown, the error is only logged and the list is left alone.
        // Otherwise the error view is inflated once, only state view 5 is shown, loading ends, and
        // the swipe layout is hidden unless shouldKeepContent returns true.
        if (isAdapterEmpty()) {
            if (errorContainer == null) {
                errorContainer = (FrameLayout) inflateStub(ViewIds.stub_error_state_view_container, ViewIds.error_state_view_container);
                View errorView = createErrorView(errorContainer);
                if (errorView != null) {
                    errorContainer.removeAllViews();
                    errorContainer.addView(errorView);
                }
            }
            onErrorShown(error);

            setStateVisibility(stateViews, false, 5);
            setLoading(false);
            if (!shouldKeepContent() && swipeRefresh != null) {
                swipeRefresh.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows each entry whose index is listed and hides the rest; inverse flips that. Entries whose
     * getter returns null are skipped. Example: indexes 0 and 1 with inverse false show entries 0
     * and 1 and hide 2 to 6, and inverse true does the reverse. Duplicate or out-of-range indexes
     * change nothing.
     */
    public void setStateVisibility(List<Getter<View>> views, boolean inverse, int... visibleIndexes) {
        Set<Integer> visibleIndexSet = new HashSet<>();
        for (int idx : visibleIndexes) {
            visibleIndexSet.add(idx);
        }
        for (int i = 0; i < views.size(); i++) {
            Getter<View> provider = views.get(i);
            if (provider.get() != null) {
                boolean state = visibleIndexSet.contains(i) != inverse;
                provider.get().setVisibility(toVisibility(state));
            }
        }
    }

    public void scrollToTop() {
        layoutManager.i(0);
    }

    public void clearStateViews() {
        // The views are hidden with INVISIBLE before the references are dropped, so later calls
        // inflate new ones.
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.INVISIBLE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.INVISIBLE);
        }
        if (errorContainer != null) {
            errorContainer.setVisibility(View.INVISIBLE);
        }
        emptyContainer = null;
        emptyView = null;
        errorContainer = null;
    }

    /**
     * Static accessors let the anonymous listeners and the view factories reach this fragment's
     * fields and methods.
     */
    public static int resolvePosition(BaseCatalogFragment fragment, int position) {
        return fragment.resolveStickyPosition(position);
    }

    public static SectionedAdapter getAdapter(BaseCatalogFragment fragment) {
        return fragment.adapter;
    }

    public static GridLayoutManager getLayoutManager(BaseCatalogFragment fragment) {
        return fragment.layoutManager;
    }

    public static SwipeRefreshLayout getSwipeRefresh(BaseCatalogFragment fragment) {
        return fragment.swipeRefresh;
    }

    public static View getRecyclerView(BaseCatalogFragment fragment) {
        return fragment.recyclerView;
    }

    public static View getStickyContainer(BaseCatalogFragment fragment) {
        return fragment.stickyContainer;
    }

    public static View getProgressBar(BaseCatalogFragment fragment) {
        return fragment.progressBar;
    }

    public static View getHeaderContainer(BaseCatalogFragment fragment) {
        return fragment.headerContainer;
    }

    public static View getFooterContainer(BaseCatalogFragment fragment) {
        return fragment.footerContainer;
    }

    public static View getErrorContainer(BaseCatalogFragment fragment) {
        return fragment.errorContainer;
    }

    public static View getEmptyContainer(BaseCatalogFragment fragment) {
        return fragment.emptyContainer;
    }

    public static void resetScrollState(BaseCatalogFragment fragment) {
        // Sets the saved position to the top and asks the presenter for a refresh with true.
        fragment.lastTopPos = 0;
        fragment.lastTopOffset = 0;
        fragment.getPresenter().refresh(true);
    }

    public final int toVisibility(boolean visible) {
        // false maps to GONE, so hidden views take no layout space.
        return visible ? View.VISIBLE : View.GONE;
    }

    /**
     * Default hooks: content is not kept on error, fast scroll is on, load-more is off, and the
     * callbacks do nothing.
     */
    public boolean shouldKeepContent() {
        return false;
    }

    public void onErrorShown(Throwable error) {
    }

    public void onDataChanged() {
    }

    public void onDataUpdated() {
    }

    public void onEmptyStateShown() {
    }

    public boolean isFastScrollEnabled(CatalogData data) {
        return true;
    }

    public boolean shouldLoadMore(int totalItems, int lastVisibleItem) {
        return false;
    }

    /**
     * Supplies a view on demand; it may return null, which setStateVisibility skips.
     */
    public interface Getter<T> {
        T get();
    }
}
