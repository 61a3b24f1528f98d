/*
 * Turns item lists, optionally split into sections, into a CatalogData of rows for a grid with
 * spanCount columns. Each row pairs an index into a combined item list with a position inside that
 * item, and section headers and strategy-chosen spacer slots are mixed in between. layoutAsync
 * wraps layoutEmit in an Observable. layoutEmit drops empty items, then emits either an empty
 * CatalogData or the result of layoutSections or layoutItems. Both layouts append pseudo-items
 * (header, spacer, optional footer) after the real items and track the current column in placed,
 * which also decides where the footer starts.
 */
package gotit;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

@SuppressWarnings("WeakerAccess")
public class ItemPlacer {
    /**
     * Used when callers pass a null strategy: it returns LayoutSlot.NONE for every request and
     * ignores both placement notices and reset.
     */
    public static final PlacementStrategy defaultStrategy;

    static {
        Logger2.create().tag("ITEMPLACEMENT").clearTag();

        defaultStrategy = new PlacementStrategy() {
            @Override public LayoutSlot nextSlot(int position, int column, int spanCount) {
                return LayoutSlot.NONE;
            }
            @Override public void onSlotPlaced(LayoutSlot finishedSlot) {
                //No-op
            }

            @Override public void reset() {
                //no op
            }
        };
    }

    public static Observable<CatalogData> layoutAsync(final List<Item> items,
                                                      final List<Section> sections,
                                                      final int spanCount,
                                                      final PlacementStrategy strategy,
                                                      final LayoutOptions.LayoutCallback layoutCallback) {
       // Layout runs on whichever thread subscribes, and anything layoutEmit throws reaches the
       // subscriber as onError through Observable.create.
       return Observable.create(emitter -> layoutEmit(items, sections, layoutCallback, spanCount, strategy, emitter));
    }

    /**
     * Lays out items grouped into sections. items is pruned in place and may end up empty.
     * sections must not be empty.
     */
    public static CatalogData layoutSections(final List<Item> items,
                             final List<Section> sections,
                             final int spanCount,
                             final PlacementStrategy placementStrategy,
                             final LayoutOptions.LayoutCallback layoutCallback) {

        PlacementStrategy strategy = placementStrategy;
        // Pruning first keeps the header, spacer and footer indices below in step with the items
        // that remain.
        removeEmptyItems(items);

        if (strategy == null) {
            strategy = defaultStrategy;
        }

        // Reset before the first nextSlot, so a strategy reused across layouts starts over from
        // row 0.
        strategy.reset();

        LayoutSlot slot = strategy.nextSlot(0, 0, spanCount);

        int placed = 0;
        SpacerItem spacer = new SpacerItem();
        HeaderItem header = new HeaderItem(spanCount);
        CatalogData data = new CatalogData();
        // Pseudo-items sit right after the real items. With 3 items the header is index 3, the
        // spacer 4 and the footer 5; the footer entry exists only when there is a layoutCallback.
        int headerIndex = items.size();
        int spacerIndex = headerIndex + 1;
        int footerIndex = spacerIndex + 1;
        List itemList = new ArrayList<>(items);
        itemList.add(header);
        itemList.add(spacer);

        if (layoutCallback != null) {
            itemList.add(new LayoutOptions(layoutCallback));
        }

        data.setItems(itemList);

        // Also clears every item's placement; sections must be non-empty here, because the last
        // section is indexed directly.
        assignSectionCounts(items, sections);

        // A slot at position 0 becomes a spacer row before any header. For example, span 3 in a
        // 2-column grid leaves placed at 1.
        if (slot.getPosition() == 0) {
            data.add(spacerIndex, spacer.addSpacer(slot.getSpanSize(), slot.getStyle(), -1, slot.getTag()));
            placed = slot.getSpanSize() % spanCount;
            strategy.onSlotPlaced(slot);
        }

        // Items and sections are walked in lockstep: item and i point at the next entry to place,
        // objectIndex at the item that holds it, and itemCount at how many entries that item has.
        Item item = items.isEmpty() ? null : items.get(0);
        int itemCount = item == null ? 0 : item.getCount();
        int i = 0;
        int objectIndex = 0;
        int sectionNumber = -1;
        LayoutSlot sectionSlot = null;

        int sectionCount = sections.size();
        for (int j = 0; j < sectionCount; j++) {
            Section section = sections.get(j);
            // Subsections carry the number of the last top-level section seen; sectionNumber stays
            // -1 until one appears.
            if (!section.subsection) {
                sectionNumber = j;
            }

            header.addSection(section, data.getCount(), sectionNumber);
            // An empty section still gets its header row even though no entries follow it.
            if (section.itemCount == 0) {
                data.add(headerIndex, j);
            }

            int c = section.itemCount;
            int last = c - 1;
            placed = 0;

            boolean firstItem = true;
            for (int s = 0; s < c; s++) {
                // On the very first entry sectionSlot is still null, so that entry is laid out
                // without a visibility check.
                if (sectionSlot == null || item.isVisible(i)) {

                    if (firstItem) {
                        // The header row goes in just before the section's first laid-out entry.
                        // The next slot is requested relative to the row count at that point, and
                        // column tracking restarts at 0.
                        data.add(headerIndex, j);
                        sectionSlot = strategy.nextSlot(data.getCount(), 0, spanCount);
                        placed = 0;
                        firstItem = false;
                    }

                    // Records the entry's column and the number of its top-level section.
                    item.setPlacement(i, placed, sectionNumber);
                    data.add(objectIndex, i);
                    placed++;
                    // Wraps the column: in a 3-column grid the third entry moves placed from 2
                    // back to 0.
                    placed %= spanCount;

                    // A spacer is added once the row count reaches the slot's position, but never
                    // after a section's last entry. The spacer's span advances the column, and the
                    // next slot is requested from the new row count and column.
                    if (data.getCount() >= sectionSlot.getPosition() && s < last) {
                        data.add(spacerIndex, spacer.addSpacer(sectionSlot.getSpanSize(), sectionSlot.getStyle(),
                                sectionNumber, sectionSlot.getTag()));
                        strategy.onSlotPlaced(sectionSlot);
                        placed += sectionSlot.getSpanSize();
                        placed %= spanCount;
                        sectionSlot = strategy.nextSlot(data.getCount(), placed, spanCount);
                    }

                    i++;
                    // When the current item runs out, the walk moves to the next one; after the
                    // final item objectIndex runs past the end and item is left unchanged.
                    if (i >= itemCount) {
                        objectIndex++;
                        if (objectIndex < items.size()) {
                            item = items.get(objectIndex);
                            itemCount = item.getCount();
                            i = 0;
                        }
                    }
                }
            }
        }

        // The footer row comes after all entries. It starts in the current column if its span fits
        // in the columns that remain, otherwise at column 0. For example, spanCount 4, placed 3
        // and span 2 give 5 > 4, so it starts at column 0.
        if (layoutCallback != null) {
            data.add(footerIndex, 0);
            if (layoutCallback.getSpanSize() + placed > spanCount) {
                layoutCallback.setStartColumn(0);
            } else {
                layoutCallback.setStartColumn(placed);
            }
        }

        return data;
    }

    public static void layoutEmit(final List<Item> input,
                           final List<Section> sections,
                           final LayoutOptions.LayoutCallback layoutCallback,
                           final int spanCount,
                           final PlacementStrategy strategy,
                           final ObservableEmitter<CatalogData> observer)
        throws Exception
    {
        // Nothing is emitted to a subscriber that has already disposed.
        if (observer.isDisposed()) {
            return;
        }

        removeEmptyItems(input);

        // With no items, no sections and no footer, a single empty CatalogData is emitted and the
        // stream completes.
        if ((input == null || input.isEmpty())
            && (sections == null || sections.isEmpty())
            && layoutCallback == null)
        {
            observer.onNext(new CatalogData());
            observer.onComplete();
            return;
        }

        // A non-empty section list selects the sectioned layout, which needs at least one section;
        // otherwise the flat layout runs.
        if (sections != null && !sections.isEmpty()) {
            CatalogData result = layoutSections(input, sections, spanCount, strategy, layoutCallback);
            observer.onNext(result);
        } else {
            CatalogData result = layoutItems(input, spanCount, strategy, layoutCallback);
            observer.onNext(result);
        }

        observer.onComplete();
    }

    public static CatalogData layoutItems(final List<Item> items,
                                               final int spanCount,
                                               final PlacementStrategy placementStrategy,
                                               final LayoutOptions.LayoutCallback layoutCallback) {
        removeEmptyItems(items);

        PlacementStrategy strategy = placementStrategy;
            if (strategy == null) {
            strategy = defaultStrategy;
        }

        strategy.reset();
        SpacerItem spacer = new SpacerItem();
        CatalogData data = new CatalogData();

        int placed = 0;

        LayoutSlot slot = strategy.nextSlot(0, 0, spanCount);
        // With n items the spacer is list index n and the footer n + 1; the flat layout has no
        // header pseudo-item.
        int spacerIndex = items.size();
        int footerIndex = spacerIndex + 1;
        List itemList = new ArrayList<>(items);
        itemList.add(spacer);

        if (layoutCallback != null) {
            itemList.add(new LayoutOptions(layoutCallback));
        }

        data.setItems(itemList);

        // A slot at position 0 becomes a leading spacer row, and the next slot is then requested
        // using the column left after it.
        if (slot.getPosition() == 0) {
            data.add(spacerIndex, spacer.addSpacer(slot.getSpanSize(), slot.getStyle(), -1, slot.getTag()));
            strategy.onSlotPlaced(slot);
            placed = slot.getSpanSize() % spanCount;
            slot = strategy.nextSlot(data.getCount(), placed, spanCount);
        }

        int size = items.size();
        for (int i = 0; i < size; i++) {
            Item item = items.get(i);
            // Each item's placement is cleared before its entries are placed again.
            item.resetPlacement();
            int itemCount = item.getCount();
            for (int j = 0; j < itemCount; j++) {

                // Hidden entries are skipped and do not advance the column.
                if (item.isVisible(j)) {
                    item.setPlacement(j, placed, -1);
                    data.add(i, j);
                    placed++;
                    placed %= spanCount;
                    // A spacer follows once the row count reaches the slot's position. No spacer
                    // is added after the final entry of the final item, and the next slot is
                    // requested from the row count after the spacer.
                    if (data.getCount() >= slot.getPosition()
                            && (i < size - 1 || j < itemCount - 1)) {
                        data.add(spacerIndex, spacer.addSpacer(slot.getSpanSize(), slot.getStyle(), -1, slot.getTag()));
                        strategy.onSlotPlaced(slot);
                        placed += slot.getSpanSize();
                        placed %= spanCount;
                        slot = strategy.nextSlot(data.getCount(), placed, spanCount);
                    }
                }
            }
        }

        // Same footer rule as the sectioned layout: the current column if the span fits, otherwise
        // column 0.
        if (layoutCallback != null) {
            data.add(footerIndex, 0);
            if (layoutCallback.getSpanSize() + placed > spanCount) {
                layoutCallback.setStartColumn(0);
            } else {
                layoutCallback.setStartColumn(placed);
            }
        }

        return data;
    }

    // Clamps each section's item count to the items still available; the last section takes the rest.
    public static void assignSectionCounts(List<Item> items, List<Section> sections) {
        // The first pass sums the entries across all items and clears their placements.
        int total = 0;
        int objectCount = items.size();
        for (int i = 0; i < objectCount; i++) {
            Item item = items.get(i);
            int itemCount = item.getCount();
            total += itemCount;
            item.resetPlacement();
        }

        int total1 = total;
        // Every section but the last keeps its count while entries remain. Once a count exceeds
        // what is left, it is cut to the remainder and later sections become 0. Example: 10
        // entries with counts 4, 8 and 5 give 4 (6 left), then 6 (0 left), and the last section
        // gets 0.
        for (int i = 0; i < (sections.size() - 1); i++) {
            Section section = sections.get(i);
            int count = section.itemCount;
            // Negative counts are rejected with IllegalStateException, but only for the sections
            // before the last.
            if (count < 0) {
                throw new java.lang.IllegalStateException("Section's item count must be equal or greater than 0. Current is " + section.itemCount);
            }

            if (total1 < count) {
                section.itemCount = total1;
                total1 = 0;
                continue;
            }

            total1 -= count;
        }
        // An empty section list fails here with an index error.
        sections.get(sections.size() - 1).itemCount = total1;
    }

    public static void removeEmptyItems(List<Item> input) {
        if (input == null) {
            return;
        }

        // Walks backwards so that removing an element does not shift the indices still to visit;
        // null items and items with a count of 0 are dropped.
        for (int i = input.size() - 1; i >= 0; i--) {
            Item item = input.get(i);

            if (item == null || item.getCount() == 0) {
                input.remove(i);
            }
        }
    }
}
