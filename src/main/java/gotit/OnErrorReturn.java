/*
 * Observable operator that passes its source's items and completion through unchanged. On error,
 * it replaces the error with a single value from valueSupplier, followed by completion.
 * Subscribing wraps the downstream observer in OnErrorReturnObserver, which also sends disposal on
 * to the upstream.
 */
package gotit;

import io.reactivex.exceptions.CompositeException;

public final class OnErrorReturn<T> extends AbstractObservableWithUpstream<T, T> {

    public final Function<? super Throwable, ? extends T> valueSupplier;

    public OnErrorReturn(ObservableSource<T> source,
                         Function<? super Throwable, ? extends T> valueSupplier) {
        super(source);
        this.valueSupplier = valueSupplier;
    }

    @Override
    public void subscribeActual(Observer<? super T> t) {
        source.subscribe(new OnErrorReturnObserver<T>(t, valueSupplier));
    }

    public static final class OnErrorReturnObserver<T> implements Observer<T>, Disposable {
        public final Observer<? super T> downstream;
        public final Function<? super Throwable, ? extends T> valueSupplier;
        public Disposable upstream;

        public OnErrorReturnObserver(Observer<? super T> actual,
                                     Function<? super Throwable, ? extends T> valueSupplier) {
            this.downstream = actual;
            this.valueSupplier = valueSupplier;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Only the first Disposable is stored and announced downstream, because validate
            // rejects a second one.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                // Downstream receives this wrapper rather than the upstream Disposable, so
                // disposal goes through dispose below.
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onError(Throwable t) {
            T v;
            try {
                v = valueSupplier.apply(t);
            } catch (Throwable e1) {
                // throwIfFatal rethrows fatal errors. Any other supplier failure is reported
                // together with the original error as a CompositeException.
                Exceptions.throwIfFatal(e1);
                downstream.onError(new CompositeException(t, e1));
                return;
            }

            // A null result is not emitted. Downstream instead gets a NullPointerException whose
            // cause is the original error.
            if (v == null) {
                NullPointerException e2 = new NullPointerException("The supplied value is null");
                e2.initCause(t);
                downstream.onError(e2);
                return;
            }

            // Example: the source emits 1 and 2, then fails. With a supplier returning -1,
            // downstream sees 1, 2, -1 and then completion.
            downstream.onNext(v);
            downstream.onComplete();
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            // upstream is set only in onSubscribe, so dispose and isDisposed depend on
            // subscription having happened first.
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
