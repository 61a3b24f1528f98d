/*
 * Implementers return an int id that stays the same for the item.
 */
package gotit;

/**
 * An item with a stable numeric id, as list adapters use it.
 */
public interface Identifiable {
    int getId();
}
