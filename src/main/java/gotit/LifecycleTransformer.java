/*
 * Passes an upstream through takeUntil with a stored second observable. Equality, hash code and
 * string form depend only on that observable, so two instances built from equal observables
 * compare equal.
 */
package gotit;

public final class LifecycleTransformer<T>
        implements UpstreamTransformer<T, T>, Operator<T, T>, SingleUpstreamTransformer<T, T>,
        MaybeUpstreamTransformer<T, T>, CompletableUpstreamTransformer {
    public final Observable2<?> observable;

    public LifecycleTransformer(Observable2<?> observable) {
        // Rejects null up front because equals and hashCode dereference the observable without
        // checking.
        Checks.requireNonNull(observable, "observable == null");
        this.observable = observable;
    }

    @Override
    public ObservableSource2<T> transform(Observable2<T> upstream) {
        return upstream.takeUntil(observable);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Needs an exact class match rather than instanceof, and the type argument is not
        // compared.
        if (o == null || LifecycleTransformer.class != o.getClass()) {
            return false;
        }

        LifecycleTransformer that = (LifecycleTransformer) o;

        return observable.equals(that.observable);
    }

    @Override
    public int hashCode() {
        return observable.hashCode();
    }

    @Override
    public String toString() {
        return "LifecycleTransformer{" +
                "observable=" + observable +
                '}';
    }
}
