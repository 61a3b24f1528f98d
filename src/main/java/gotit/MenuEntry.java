/*
 * Defines a bot option through its id, title and link, with defaults that make every option
 * selectable and use its link as both value and action.
 */
package gotit;

/** An action that a chat bot offers: a title and the link it opens. */
public interface MenuEntry {
    int getId();

    String getTitle();

    String getLink();

    /** The link leaves the chat (anything but an empty, "ask" or in-app gotit:// link). */
    boolean isExternal();

    /** Whether the chat marks this option as the one picked. */
    default boolean isSelectable() {
        return true;
    }

    /** What picking the option sends or opens: its link. */
    default String getValue() {
        return getLink();
    }

    /**
     * Like getValue, returns the link unless an implementation overrides it.
     */
    default String getAction() {
        return getLink();
    }
}
