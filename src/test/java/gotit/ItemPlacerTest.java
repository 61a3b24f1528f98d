/*
 * Checks how ItemPlacer flattens items into CatalogData rows for a grid, either with section
 * headers or with a PlacementStrategy's extra rows, in plain JUnit without Robolectric.
 */
package gotit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ItemPlacerTest {

    @Test
    public void sectionsGetAHeaderBeforeTheirEntriesAndTheLastTakesTheRest() {
        List<Item> items = new ArrayList<>(Arrays.asList(Item.from(Arrays.asList("a", "b", "c")), Item.from(new ArrayList<>())));
        List<Section> sections = Arrays.asList(new Section("First", 1), new Section("Rest", 0));

        // Trace with 2 columns: entries a, b and c plus an empty trailing Item. First takes 1
        // entry and Rest, with count 0, takes the remaining 2, so the rows are header, a, header,
        // b, c, 5 in all, with the headers spanning both columns. The empty Item is dropped from
        // the caller's list, and Rest's itemCount is set to 2.
        CatalogData data = ItemPlacer.layoutSections(items, sections, 2, null, null);

        assertEquals(1, items.size());
        assertEquals(2, sections.get(1).itemCount);
        assertEquals(5, data.getCount());
        assertTrue(data.getItemAt(0) instanceof HeaderItem.SectionItem);
        assertEquals("a", data.getItemAt(1).getValue());
        assertEquals("Rest", ((Section) data.getItemAt(2).getValue()).title);
        assertEquals(2, data.getItemAt(2).getSpanSize());
        assertEquals("c", data.getItemAt(4).getValue());
        assertEquals(1, data.getItemAt(4).getSectionIndex());
        assertEquals(2, data.getHeaderItem().size());
    }

    @Test
    public void withoutSectionsAStrategyPutsItsSpacersBetweenEntries() {
        // The first spacer goes at row 2, and each placement moves the target 3 further. With
        // entries 1 to 4 that gives 1, 2, spacer, 3, 4, and the next target, 5, falls past the
        // end.
        PlacementStrategy everyTwo = new PlacementStrategy() {
            int next = 2;

            @Override
            public LayoutSlot nextSlot(int position, int column, int spanCount) {
                return new LayoutSlot(next, 1, 0, "ad");
            }

            @Override
            public void onSlotPlaced(LayoutSlot finishedSlot) {
                next += 3;
            }

            @Override
            public void reset() {
                next = 2;
            }
        };

        CatalogData data = ItemPlacer.layoutItems(new ArrayList<>(Arrays.asList(Item.from(Arrays.asList(1, 2, 3, 4)))), 2, everyTwo, null);

        assertEquals(5, data.getCount());
        assertEquals(-2, data.getItemAt(2).getType());
        assertEquals(3, data.getItemAt(3).getValue());
        assertEquals(4, data.getItemAt(4).getValue());
    }
}
