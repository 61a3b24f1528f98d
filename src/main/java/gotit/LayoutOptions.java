/*
 * Wraps a layout callback as a one-element Item. Every position it is asked for yields a catalog
 * cell of type -4 whose value is the callback itself and whose span comes from the callback when
 * the span is read.
 */
package gotit;

import java.util.Collections;

/**
 * The footer of a catalog list; its callback says how wide it is and learns where it starts.
 */
public class LayoutOptions extends Item {
    public final LayoutCallback callback;

    public LayoutOptions(LayoutCallback callback) {
        // The single element handed to Item is the callback itself.
        super(Collections.singletonList(callback));
        this.callback = callback;
    }

    @Override
    public CatalogItem getItemAt(int index) {
        // A new cell is built on every call and the index is ignored, so any position reads the
        // same callback.
        return new CatalogItem() {
            @Override
            public int getType() {
                return -4;
            }

            @Override
            public Object getValue() {
                return callback;
            }

            @Override
            public int getSpanSize() {
                // Read through on each call, so a change in the callback's span shows without
                // rebuilding the item.
                return callback.getSpanSize();
            }
        };
    }

    /**
     * getSpanSize is asked for the footer's width in columns; setStartColumn is not called in this
     * class.
     */
    public interface LayoutCallback {
        int getSpanSize();

        void setStartColumn(int column);
    }
}
