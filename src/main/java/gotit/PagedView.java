/*
 * Interface for the screen a catalog presenter fills. Implementers provide the abstract methods.
 * The defaults only forward to them, so one screen can serve a presenter that calls them by other
 * names.
 */
package gotit;

import com.trello.rxlifecycle3.LifecycleTransformer;

/**
 * The list screen that a catalog presenter fills. The defaults are the presenter's names for the
 * screen's own methods: the state is the orientation, and its scroll position the span count.
 */
public interface PagedView<P> {
    void showData(CatalogData data);

    void showLoading(boolean loading);

    void setRefreshEnabled(boolean enabled);

    void showError(Throwable throwable);

    void showEmpty();

    int getColumnCount();

    int getSpanCount(int column);

    <T> LifecycleTransformer<T> bindToLifecycle();

    default void showProgress(boolean show) {
        // Forwards the same flag to showLoading.
        showLoading(show);
    }

    default int getState() {
        return getColumnCount();
    }

    default int getScrollPosition(int state) {
        // The state argument goes straight to getSpanCount as the column.
        return getSpanCount(state);
    }

    default <T> LifecycleTransformer<T> bindLifecycle() {
        return bindToLifecycle();
    }
}
