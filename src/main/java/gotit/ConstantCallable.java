/*
 * Observable that emits one fixed value. A subscriber gets a ScalarTask, which runs at once on the
 * subscribing thread, and call() returns the same value without subscribing.
 */
package gotit;

import io.reactivex.Observable;

public final class ConstantCallable<T> extends Observable<T> implements ValueCallable<T> {
    public final T value;

    public ConstantCallable(T value) {
        this.value = value;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        ScalarSources.ScalarTask task = new ScalarSources.ScalarTask(observer, this.value);
        // onSubscribe comes before run, so the observer holds the task before any value reaches
        // it.
        observer.onSubscribe(task);
        task.run();
    }

    @Override
    public T call() {
        return this.value;
    }
}
