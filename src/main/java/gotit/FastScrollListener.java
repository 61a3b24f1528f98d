/*
 * Two callbacks that mark the start and the end of a fast-scroll gesture.
 */
package gotit;

public interface FastScrollListener {
    void onFastScrollStart();

    void onFastScrollStop();
}
