/*
 * Walks a SortedEntryMap in two phases: first the entries of its list by position, then its
 * overflow map's entries through an iterator that is only created once it is needed. index is the
 * position of the last list entry returned. It keeps growing past the list size while overflow
 * entries are served, and remove uses it to decide which side to delete from. calledNext allows
 * one remove per next.
 */
package gotit;

import java.util.Iterator;
import java.util.Map;

/**
 * Iterates the owner's array entries first, then the entries of its overflow map.
 */
public final class LazyEntryIterator implements Iterator {

    /**
     * Starts at -1, so the first next() reads position 0.
     */
    public int           index;

    public boolean       calledNext;

    public Iterator      overflowIterator;

    public final SortedEntryMap owner;

    public LazyEntryIterator(SortedEntryMap owner) {
        this.owner = owner;
        this.index = -1;
    }

    @Override
    public final boolean hasNext() {
        return this.index + 1 < SortedEntryMap.entryList(this.owner).size()
                || (!SortedEntryMap.overflowEntries(this.owner).isEmpty() && this.getOverflowIterator()
                        .hasNext());
    }

    @Override
    public final Object next() {
        this.calledNext = true;
        if (++this.index < SortedEntryMap.entryList(this.owner).size()) {
            return (Map.Entry) SortedEntryMap.entryList(this.owner)
                    .get(this.index);
        } else {
            return this.getOverflowIterator().next();
        }
    }

    @Override
    public final void remove() {
        if (!this.calledNext) {
            throw new IllegalStateException(
                    "remove() was called before next()");
        } else {
            this.calledNext = false;
            SortedEntryMap.beforeModification(this.owner);
            if (this.index < SortedEntryMap.entryList(this.owner)
                    .size()) {
                // Decrementing after the removal makes the next call return the entry that shifted
                // into this slot. With [A,B,C], removing B at 1 sets index to 0, and next() then
                // returns C at 1.
                SortedEntryMap.removeEntryAt(this.owner, this.index--);
            } else {
                this.getOverflowIterator().remove();
            }

        }
    }

    public final Iterator getOverflowIterator() {
        if (this.overflowIterator == null) {
            this.overflowIterator = SortedEntryMap.overflowEntries(
                    this.owner)
                    .entrySet()
                    .iterator();
        }
        return this.overflowIterator;
    }

    public LazyEntryIterator(SortedEntryMap owner, EntryMapMarker marker) {
        this(owner);
    }
}
