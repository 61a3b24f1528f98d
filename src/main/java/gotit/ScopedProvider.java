package gotit;

import javax.inject.Provider;

/**
 * A {@link Provider} wrapper that caches the value of the {@link #get injected instance} received
 * from the delegate {@link Provider}.
 */
public final class ScopedProvider<T> implements Provider<T>, LazyValue<T> {
    /**
     * Wraps the provider unless it already is a {@code ScopedProvider}.
     */
    @SuppressWarnings("unchecked")
    public static <P extends Provider<T>, T> Provider<T> wrap(P provider) {
        NullChecks.checkNotNull(provider);
        // An already scoped provider is returned as is, so wrapping twice never adds a second
        // cache.
        return (provider instanceof ScopedProvider) ? provider : new ScopedProvider<T>(provider);
    }

    /**
     * Singleton instance. DO NOT USE THIS OBJECT FOR SYNCHRONIZATION!
     */
    public static final Object SCOPE_UNINITIALIZED = new Object();

    public volatile Provider<T> delegate;
    public volatile Object instance = SCOPE_UNINITIALIZED;

    public ScopedProvider(Provider<T> delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns the cached instance, creating it from the delegate on the first call.
     */
    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        // Double-checked locking: the volatile read skips the lock once a value is stored.
        Object temp = instance;
        if (temp == SCOPE_UNINITIALIZED) {
            synchronized (this) {
                temp = instance;
                if (temp == SCOPE_UNINITIALIZED) {
                    temp = delegate.get();
                    // delegate.get() can re-enter get() on the same thread, since the lock is
                    // reentrant, and store a value first. A different result then throws.
                    checkRecursion(instance, temp);
                    instance = temp;
                    // The delegate is dropped after first use. It is never read again once
                    // instance holds a value.
                    delegate = null;
                }
            }
        }
        return (T) temp;
    }

    /**
     * Throws if this {@code provider} has been called recursively and returned a different value.
     */
    public static Object checkRecursion(Object expected, Object actual) {
        // Equality is only checked when a recursive call stored a real value, not the sentinel or
        // a ProviderSentinel.
        boolean canCheckEquality = (expected != SCOPE_UNINITIALIZED)
                && !(expected instanceof ProviderSentinel); /* circular scope dependency */
        if (canCheckEquality && expected != actual) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning "
                    + "different results: " + expected + " & " + actual + ". This is likely "
                    + "due to a circular dependency.");
        }
        return actual;
    }
}
