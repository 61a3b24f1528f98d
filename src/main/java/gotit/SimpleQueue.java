/*
 * Minimal queue contract: offer adds an item and reports whether it was accepted, poll may throw,
 * and clear and isEmpty complete it.
 */
package gotit;

public interface SimpleQueue<T> {

    boolean offer(T t);

    T poll() throws Exception;

    void clear();

    boolean isEmpty();
}
