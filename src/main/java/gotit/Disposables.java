/*
 * Static factory for Disposable values: one that wraps a Runnable, with null rejected, and a
 * shared empty instance.
 */
package gotit;

public final class Disposables {
    public Disposables() {
        throw new IllegalStateException("No instances!");
    }

    public static Disposable fromRunnable(Runnable runnable) {
        ObjectHelper.requireNonNull(runnable, "run is null");
        return new RunnableDisposable(runnable);
    }

    public static Disposable empty() {
        return EmptyDisposable.INSTANCE;
    }
}
