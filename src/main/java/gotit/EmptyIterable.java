/*
 * Iterable whose every iterator comes from EmptyIterators.emptyIterator().
 */
package gotit;

import java.util.Iterator;

public final class EmptyIterable implements Iterable<Object> {

  @Override
  public final Iterator<Object> iterator() {
    return EmptyIterators.emptyIterator();
  }
}
