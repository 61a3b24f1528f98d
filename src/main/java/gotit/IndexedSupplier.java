/*
 * Queue type that also maps an offset to an index through findIndex; each implementer defines the
 * mapping.
 */
package gotit;

public interface IndexedSupplier<T> extends SimpleQueue<T> {

    int findIndex(int offset);

}
