/*
 * Implementers supply the loading steps. The defaults map resume and pause to start and stop,
 * reload to loadCurrent, and load to refresh or the first page.
 */
package gotit;

/**
 * The presenter of a paged catalog list, as the list screens drive it. The second group are the
 * names that other list screens call the same steps by.
 */
public interface ChatEvent {
    boolean hasMore();

    void start();

    void stop();

    void refresh(boolean isInitiatedByUser);

    void loadFirstPage();

    void loadCurrent();

    boolean isIdle();

    void loadMore();

    default boolean isPaginated() {
        return true;
    }

    default boolean canRefresh() {
        return true;
    }

    default void resume() {
        start();
    }

    default void pause() {
        stop();
    }

    /** Lays the loaded items out again, as after a rotation. */
    default void reload() {
        loadCurrent();
    }

    /**
     * force true refreshes as if the user had asked; false loads the first page.
     */
    default void load(boolean force) {
        if (force) {
            refresh(true);
        } else {
            loadFirstPage();
        }
    }

    /**
     * Load-more follows isPaginated unless this is overridden.
     */
    default boolean isLoadMoreEnabled() {
        return isPaginated();
    }
}
