/*
 * Shared RxJava helpers. Two transformers subscribe on the io or computation scheduler and deliver
 * on the Android main thread. fromCallable runs a Task on subscription and emits its single
 * non-null result. Errors go to the subscriber, or to the static errorHandler once the subscriber
 * has disposed.
 */
package gotit;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtils {
    public static final Logger2 logger = Logger2.create().tag("RXUTILS").clearTag();

    public static ErrorHandler errorHandler;

    /**
     * One raw instance serves every element type; ioToMain returns it under the caller's T, and
     * the transformer changes only schedulers, never values.
     */
    public static final ObservableTransformer ioToMainTransformer =
            upstream -> upstream.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());

    public static <T> ObservableTransformer<T, T> computeToMain() {
        return computeToMainTransformer;
    }

    public static final ObservableTransformer computeToMainTransformer =
            upstream -> upstream.subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread());

    public static <T> ObservableTransformer<T, T> ioToMain() {
        return ioToMainTransformer;
    }

    public static void setErrorHandler(final ErrorHandler handler) {
        errorHandler = handler;
    }

    public static <T> Observable<T> fromCallable(final Task<T> task) {

        return Observable.create((ObservableOnSubscribe<T>) emitter -> {
            try {
                T value = task.run();
                // A null result is turned into an error, because RxJava 2 does not allow null
                // items.
                if (value == null) {
                    NullPointerException e = new NullPointerException("Callable return null");
                    logger.infoThrowable(e, "Callable return null.");
                    throw e;
                }

                emitter.onNext(value);
                emitter.onComplete();
            } catch(Throwable e) {
                // After disposal there is no subscriber to signal, so the error is logged and
                // passed to errorHandler if one is set.
                if (!emitter.isDisposed()) {
                    emitter.onError(e);
                } else {
                    logger.infoThrowable(e, "Emitter is disposed");
                    // Read once into a local, so a concurrent setErrorHandler(null) cannot clear
                    // it between the check and the call.
                    ErrorHandler handler = errorHandler;
                    if (handler != null) {
                        handler.handle(e);
                    }
                }
            }
        });
    }

    public interface ErrorHandler {
        void handle(Throwable e);
    }

    public interface Task<T> {
        T run() throws Throwable;
    }
}
