/*
 * Hosts a sectioned grid list with pull-to-refresh, paging on scroll, a sticky section overlay and
 * lazily resolved empty and error states, leaving loading to a presenter and item sizing to
 * subclasses. The adapter is built in onCreate and lives until onDestroy, while views are found
 * again in each onCreateView and setupRecyclerView reattaches the adapter. The presenter drives
 * the screen through showLoading, showData, showEmpty and showError, each choosing which indexed
 * views stay visible through setSectionVisibility. Scroll events feed findStickySection, which
 * rebinds the overlay only when the top visible position changes.
 */
package com.galrilin.baseui.listfragment;

import android.content.res.Configuration;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.notabasement.fastscrollrecyclerview.FastScrollRecyclerView;
import com.notabasement.fastscrollrecyclerview.FastScrollView;
import com.galrilin.baseui.BaseUIFragment;

import co.oblemex.android.R;

import gotit.CatalogContract;
import gotit.CatalogData;
import gotit.CatalogItem;
import gotit.ChatEvent;
import gotit.DisplayUtils;
import gotit.FastScrollListener;
import gotit.HeaderItem;
import gotit.Section;
import gotit.SectionItemDecoration;
import gotit.SectionedAdapter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import gotit.Logger2;

public abstract class BaseMVPCatalogFragment extends BaseUIFragment implements CatalogContract.CatalogView<CatalogContract.CatalogPresenter> {
    private static final Logger2 logger = Logger2.builder().tag("CATALOG").build();

    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FastScrollRecyclerView recyclerView;
    private FrameLayout stickySectionContainer;
    private FrameLayout headerContainer;
    private FrameLayout footerContainer;
    private FrameLayout errorStateContainer;
    private FrameLayout emptyStateContainer;

    /**
     * Built once by createEmptyView and reused across showEmpty calls. It is cleared with its
     * container in onCreateView and hideStateViews, so the next showEmpty resolves both against
     * the current view tree.
     */
    private View emptyStateView;

    // index order matters: 0 list, 1 sticky section, 2 progress, 3 header, 4 footer, 5 error state, 6 empty state
    private List<ViewProvider<View>> sections = Arrays.asList(() -> recyclerView, () -> stickySectionContainer, () -> progressBar, () -> headerContainer,
            () -> footerContainer, () -> errorStateContainer, () -> emptyStateContainer);

    private int spanCount;
    /**
     * Holds the value getColumnCount returns, read lazily from DisplayUtils.getOrientation, with
     * -1 meaning not yet read. onConfigurationChanged compares it with Configuration.orientation,
     * and getSpanCount receives it.
     */
    private int orientation = -1;
    private SectionedAdapter adapter;
    private GridLayoutManager layoutManager;
    private SectionItemDecoration itemDecoration;
    /**
     * Saved and restored with instance state and reset to 0 by resetAndRefresh. It stays
     * RecyclerView.NO_POSITION until one of those sets it.
     */
    private int lastTopPosition = RecyclerView.NO_POSITION;
    private int lastTopOffset = 0;

    /**
     * Only the whole-data onChanged callback is overridden. The hooks therefore run after
     * notifyDataSetChanged, as in showEmpty, but not after range or item notifications.
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            BaseMVPCatalogFragment.this.onAdapterChanged();
            BaseMVPCatalogFragment.this.onAdapterUpdated();
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("last-top-pos", lastTopPosition);
        outState.putInt("last-top-offset", lastTopOffset);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // A fresh start passes null, which keeps the initial NO_POSITION and 0.
        if (savedInstanceState != null) {
            lastTopPosition = savedInstanceState.getInt("last-top-pos");
            lastTopOffset = savedInstanceState.getInt("last-top-offset");
        }
    }

    public abstract ChatEvent getPresenter();

    public abstract Object getListPresenter();

    public abstract SectionedAdapter createAdapter();

    public abstract int getLayoutResId();

    public abstract View createOverlayView(FrameLayout container);

    public abstract void bindSection(Section section);

    public abstract View createHeaderView(ViewGroup parent);

    public abstract View createEmptyView(ViewGroup parent);

    /**
     * Returning null leaves the error container with whatever it already holds, because showError
     * replaces its children only when this is non-null.
     */
    public View createErrorView(ViewGroup parent) {
        return null;
    }

    /**
     * Receives the cached orientation from getColumnCount, not a column index. BaseMVPGridFragment
     * treats 2 as landscape.
     */
    public abstract int getSpanCount(int column);

    /**
     * setupRecyclerView multiplies this by the span count to size the recycled view pool.
     */
    public abstract int getItemHeight(int column);

    public abstract int getItemSpacing();

    public void onAdapterChanged() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Building the adapter here rather than in onCreateView lets the adapter and its data
        // outlive the view. setupRecyclerView attaches it to each new RecyclerView.
        adapter = newAdapter();
    }

    @Override
    public void onDestroy() {
        releaseAdapter();
        super.onDestroy();
    }

    private SectionedAdapter newAdapter() {
        SectionedAdapter adapter = createAdapter();
        adapter.registerAdapterDataObserver(dataObserver);
        return adapter;
    }

    private void releaseAdapter() {
        if (adapter != null) {
            if (adapter.getDataSource() != null) {
                adapter.getDataSource().setData(null);
            }
            adapter.unregisterAdapterDataObserver(dataObserver);
        }
        // After this, isEmpty reports true and findStickySection and the paging check return
        // early.
        adapter = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View cv = inflater.inflate(getLayoutResId(), container, false);

        // progressBar, recyclerView, swipeRefreshLayout and stickySectionContainer are
        // dereferenced below without checks, so the layout from getLayoutResId needs those ids.
        progressBar = (ProgressBar) findViewByIdOrNull(cv, R.id.loading);
        progressBar.setVisibility(View.GONE);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewByIdOrNull(cv, R.id.swipe_refresh_layout);
        recyclerView = (FastScrollRecyclerView) findViewByIdOrNull(cv, R.id.recycler_view);
        recyclerView.setFastScrollView((FastScrollView) findViewByIdOrNull(cv, R.id.fast_scroll_view));
        stickySectionContainer = (FrameLayout) findViewByIdOrNull(cv, R.id.stick_section_container);
        headerContainer = (FrameLayout) findViewByIdOrNull(cv, R.id.header_container);
        footerContainer = (FrameLayout) findViewByIdOrNull(cv, R.id.footer_container);

        // The state containers are dropped so that showError and showEmpty resolve them from this
        // view tree's stubs, rather than reusing views from a destroyed tree.
        errorStateContainer = null;

        emptyStateView = null;
        emptyStateContainer = null;

        // Reads and caches the orientation before setupRecyclerView sizes the grid from it. After
        // the first view, the cached value is kept.
        orientation = getColumnCount();

        setupRecyclerView();

        swipeRefreshLayout.setDistanceToTriggerSync((int) getResources().getDimension(R.dimen.swipe_refresh_distance));
        // Pull-to-refresh resets the saved scroll position and asks the presenter for a forced
        // load.
        swipeRefreshLayout.setOnRefreshListener(this::resetAndRefresh);
        View stickySectionView = createOverlayView(stickySectionContainer);

        // Without an overlay the container is hidden and nulled, so setStickySectionVisible and
        // setSectionVisibility skip it from then on.
        if (stickySectionView != null) {
            stickySectionContainer.addView(stickySectionView);
        } else {
            stickySectionContainer.setVisibility(View.GONE);
            stickySectionContainer = null;
        }

        return cv;
    }

    public void resetAndRefresh() {
        lastTopPosition = 0;
        lastTopOffset = 0;
        getPresenter().load(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        getPresenter().resume();
    }

    @Override
    public void onPause() {
        getPresenter().pause();
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a real orientation change acts. The old span count is read before orientation is
        // overwritten. The presenter reloads when the new span count differs or nothing is shown:
        // going from 2 portrait columns to 4 landscape columns reloads, while equal counts with
        // items present keep the data.
        if (newConfig.orientation != orientation) {
            hideStateViews();
            int oldSpanCount = getSpanCount(orientation);
            orientation = newConfig.orientation;
            if (getSpanCount(orientation) != oldSpanCount || adapter == null || adapter.getItemCount() <= 0) {
                getPresenter().reload();
            }
        }
    }

    /**
     * Hides the state views and forgets them, so a later showError or showEmpty looks them up and
     * rebuilds them.
     */
    protected void hideStateViews() {
        if (emptyStateContainer != null) {
            emptyStateContainer.setVisibility(View.INVISIBLE);
        }
        if (emptyStateView != null) {
            emptyStateView.setVisibility(View.INVISIBLE);
        }
        if (errorStateContainer != null) {
            errorStateContainer.setVisibility(View.INVISIBLE);
        }
        emptyStateContainer = null;
        emptyStateView = null;
        errorStateContainer = null;
    }

    protected void onAdapterUpdated() {

    }

    protected void addItemDecoration(RecyclerView.ItemDecoration decor) {
        if (recyclerView != null & decor != null) {
            recyclerView.addItemDecoration(decor);
        }
    }

    private void setupRecyclerView() {
        final int columnCount = getColumnCount();
        spanCount = getSpanCount(columnCount);
        int itemHeight = getItemHeight(columnCount);

        RecyclerView.RecycledViewPool recycledViewPool = recyclerView.getRecycledViewPool();

        // Capacity for view type -3 scales with the grid: spanCount 3 and an item-height value of
        // 9 allow 27 pooled views. The other types keep small fixed caps.
        recycledViewPool.setMaxRecycledViews(-3, spanCount * itemHeight);
        recycledViewPool.setMaxRecycledViews(-1, 3);
        recycledViewPool.setMaxRecycledViews(-2, 1);
        recycledViewPool.setMaxRecycledViews(-4, 1);
        recyclerView.setAdapter(adapter);

        FragmentActivity activity = getActivity();

        layoutManager = new GridLayoutManager(activity, spanCount);

        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                CatalogItem item = adapter.getItem(position);
                return item == null ? 1 : item.getSpanSize();
            }
        };

        layoutManager.setSpanSizeLookup(spanSizeLookup);

        itemDecoration = new SectionItemDecoration();
        // The decoration gets the span count, screen width and item spacing. showData calls update
        // again with the current values.
        itemDecoration.update(spanCount, DisplayUtils.getScreenWidth(activity), getItemSpacing());

        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
            // Top visible position last handled by findStickySection, so repeated scroll events
            // over the same top item skip rebinding.
            int currentSection = -1;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                currentSection = findStickySection(currentSection);

                // check for load more
                ChatEvent presenter = getPresenter();
                // Paging only runs when the presenter has more and is idle. shouldLoadNextPage returns
                // false here, so a subclass must override it to enable paging.
                if (presenter.hasMore() && presenter.isIdle() && adapter != null) {
                    int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    if (shouldLoadNextPage(adapter.getItemCount(), lastVisiblePosition)) {
                        presenter.loadMore();
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(listener);
        recyclerView.setFastScrollListener(new FastScrollListener() {
            @Override
            public void onFastScrollStart() {
                // Pull-to-refresh is switched off during a fast scroll unless a refresh is already
                // running. onFastScrollStop re-enables it in both cases.
                if (!swipeRefreshLayout.isRefreshing()) {
                    setRefreshEnabled(false);
                }
            }

            @Override
            public void onFastScrollStop() {
                setRefreshEnabled(true);
            }
        });
    }

    public boolean shouldLoadNextPage(int totalItemCount, int lastVisiblePosition) {
        return false;
    }

    /**
     * Returns the top visible position it handled, or -1 when there is no data or no sections, so
     * the caller evaluates again on the next scroll. Passing -1, as showData does, forces a full
     * evaluation.
     */
    private int findStickySection(int currentSection) {
        if (adapter == null || adapter.getDataSource() == null) {
            return -1;
        }

        HeaderItem sectionList = adapter.getDataSource().getSections();
        if (sectionList == null || sectionList.getItemCount() == 0) {
            setStickySectionVisible(false);
            return -1;
        }

        int topVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        // The top item is unchanged since the last call, so the overlay already matches it.
        if (currentSection == topVisiblePosition) {
            return currentSection;
        }

        if (adapter == null) {
            return -1;
        }

        CatalogItem item = adapter.getItem(topVisiblePosition);
        // A hidden section header without a section index hides the overlay, and so does an index
        // outside the section list. The position is still returned so the same top item is not
        // checked again.
        if ((item instanceof HeaderItem.SectionItem) && ((Section) item.getData()).hidden && item.getSectionIndex() < 0) {
            setStickySectionVisible(false);
            return topVisiblePosition;
        }

        int sectionIndex = item.getSectionIndex();
        if (sectionIndex < 0 || sectionIndex >= sectionList.getSectionCount()) {
            setStickySectionVisible(false);
            return topVisiblePosition;
        }

        // The overlay shows the section that holds the top item. The subclass binds it before it
        // is made visible.
        Section section = (Section) sectionList.getSection(sectionIndex).getData();

        if (section != null) {
            logger.log("section: %s", section.title);
            bindSection(section);
            setStickySectionVisible(true);
        }

        return topVisiblePosition;
    }

    @Override
    public void showData(CatalogData catalogData) {
        if (isActivityFinishing()) {
            return;
        }
        // The span count is recomputed for the current orientation because a rotation may have
        // changed it since setupRecyclerView.
        int el = getSpanCount(orientation);
        layoutManager.setSpanCount(el);
        itemDecoration.update(el, DisplayUtils.getScreenWidth(getActivity()), getItemSpacing());
        adapter.setDataSource(catalogData);
        // Only indices 0 and 1, the list and the sticky overlay, stay shown. findStickySection(-1)
        // then decides whether the overlay has a section to show.
        setSectionVisibility(sections, false, 0, 1);
        findStickySection(-1);
        setRefreshEnabled(true);
        showLoading(false);
        recyclerView.setFastScrollVisible(shouldShowFastScroll(catalogData));
    }

    protected boolean shouldShowFastScroll(CatalogData catalogData) {
        return true;
    }

    public void setStickySectionVisible(boolean visible) {
        if (stickySectionContainer != null) {
            stickySectionContainer.setVisibility(toVisibility(visible));
        }
    }

    @Override
    public void showLoading(boolean loading) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
        // With an empty list, the full-screen progress bar replaces everything else and
        // pull-to-refresh is disabled. With items present, the pull-to-refresh spinner shows over
        // them instead.
        if (loading) {
            if (isEmpty()) {
                progressBar.setVisibility(View.VISIBLE);
                setSectionVisibility(sections, false, 2);
                setRefreshEnabled(false);
            } else {
                setRefreshEnabled(true);
                swipeRefreshLayout.setRefreshing(true);
            }
        } else {
            if (swipeRefreshLayout != null) {
                setRefreshEnabled(true);
                swipeRefreshLayout.setRefreshing(false);
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        if (swipeRefreshLayout != null) {
            // Also makes the layout visible again, undoing the GONE that showError may set.
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setEnabled(enabled);
        }
    }

    @Override
    public void showError(Throwable throwable) {
        logger.log(throwable, "display error");
        // With items already on screen, the error is only logged and the list is left as it is.
        if (isEmpty()) {
            if (errorStateContainer == null) {
                // Resolved once per view tree from its stub, then reused until onCreateView or
                // hideStateViews clears it.
                errorStateContainer = (FrameLayout) findStubChildView(R.id.stub_error_state_view_container, R.id.error_state_view_container);
                View errorView = createErrorView(errorStateContainer);
                if (errorView != null) {
                    errorStateContainer.removeAllViews();
                    errorStateContainer.addView(errorView);
                }
            }
            onErrorShown(throwable);
            setSectionVisibility(sections, false, 5);
            // Order matters here: showLoading(false) makes the refresh layout visible, so hiding
            // it has to come afterwards.
            showLoading(false);
            if (!shouldKeepRefreshOnError() && swipeRefreshLayout != null) {
                swipeRefreshLayout.setVisibility(View.GONE);
            }
        }
    }

    protected boolean shouldKeepRefreshOnError() {
        return false;
    }

    @Override
    public void showEmpty() {
        if (emptyStateContainer == null) {
            emptyStateContainer = (FrameLayout) findStubChildView(R.id.stub_empty_state_view_container, R.id.empty_state_view_container);
            if (emptyStateView == null) {
                emptyStateView = createEmptyView(emptyStateContainer);
            }
            if (emptyStateView != null) {
                emptyStateContainer.removeAllViews();
                emptyStateContainer.addView(emptyStateView);
            }
        }
        // The data is replaced with an empty catalog on every call. The later notifyDataSetChanged
        // then fires the data observer hooks.
        adapter.setDataSource(CatalogData.empty());
        setSectionVisibility(sections, false, 6);
        showLoading(false);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        onEmptyShown();
    }

    protected void onEmptyShown() {

    }

    protected void onErrorShown(Throwable throwable) {

    }

    private boolean isEmpty() {
        // A missing adapter counts as empty, which sends showLoading to the full-screen bar and
        // lets showError act.
        return adapter == null || adapter.getItemCount() == 0;
    }

    @Override
    public int getColumnCount() {
        // Returns the cached orientation, not a count of columns. The first call reads it from
        // DisplayUtils.
        if (orientation < 0) {
            orientation = DisplayUtils.getOrientation(getContext());
        }
        return orientation;
    }

    private int toVisibility(boolean visible) {
        return visible ? View.VISIBLE : View.GONE;
    }

    /**
     * Views whose index is in excepts get the opposite of toVisible, and the rest get toVisible,
     * as VISIBLE or GONE. With toVisible false and excepts 5, only the error container shows.
     * Providers read the fields at call time, so null views are skipped.
     */
    protected void setSectionVisibility(List<ViewProvider<View>> vps, boolean toVisible, int... excepts) {
        Set<Integer> set = new HashSet<>();
        for (int i : excepts) {
            set.add(i);
        }
        for (int i = 0; i < vps.size(); i++) {
            ViewProvider<View> provider = vps.get(i);
            if (provider.get() != null) {
                provider.get().setVisibility(toVisibility(set.contains(i) != toVisible));
            }
        }
    }

    public void scrollToTop() {
        // Needs the view to exist, since layoutManager is only set in setupRecyclerView.
        layoutManager.scrollToPosition(0);
    }

    /**
     * Defers the field read so the fixed list always sees the current views, which may be null.
     */
    public interface ViewProvider<T> {
        T get();
    }

}
