package gotit;

/**
 * Observable that subscribes an observer and then hands it a single value.
 */
public abstract class SingleValueObservable<T> extends Observable2<T> {

    public abstract void doSubscribe(Observer<? super T> observer);

    public abstract T getValue();

    /**
     * Subscribes the observer, then passes it the value from {@link #getValue()}.
     */
    @Override
    public final void subscribeActual(Observer<? super T> observer) {
        // The observer is subscribed first. getValue is called and its result delivered only after
        // doSubscribe has returned.
        doSubscribe(observer);
        observer.accept(getValue());
    }
}
