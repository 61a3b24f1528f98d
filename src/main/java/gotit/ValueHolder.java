/*
 * Stores objects under int keys; the caller chooses getValue's T, which nothing here checks.
 */
package gotit;

/** Keeps values by number for the fragments that a screen hosts. */
public interface ValueHolder {
    void putValue(int type, Object object);

    <T> T getValue(int type);
}
