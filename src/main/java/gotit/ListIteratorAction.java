/*
 * Single-method callback that acts on a ListIterator over vo0 elements.
 */
package gotit;

import java.util.ListIterator;

public interface ListIteratorAction {
    void applyToList(ListIterator<vo0> iterator);
}
