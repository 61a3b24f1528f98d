/*
 * Interface for a layout strategy: asks for the next slot, is told when a slot is finished, and
 * can be reset.
 */
package gotit;

/**
 * Decides where {@link ItemPlacer} puts spacers between catalog entries.
 */
public interface PlacementStrategy {
    LayoutSlot nextSlot(int position, int column, int spanCount);

    void onSlotPlaced(LayoutSlot finishedSlot);

    void reset();
}
