/*
 * Builds an OcrItem from a bot message. The message type chooses the content type, and any options
 * replace it with the menu type 5 and become ActionItems in the suggestions. The setters let later
 * code replace the actions or the layout type.
 */
package gotit;

import java.util.List;

import co.oblemex.android.backend.server_api.json.ocr.Message;

/**
 * A message of the photo bot. Its type picks the row: text, latex, MathML (shown as html once
 * rendered) or an image; a message with options is a menu.
 */
public class MessageItem extends OcrItem {
    public final Message message;

    public MessageItem(Message message) {
        // Computed from the type before the options are checked, so a message with options gets a
        // type here and 5 a few lines down.
        super(message.getContent(), contentTypeOf(message.getType()), false);
        this.message = message;
        // id is an inherited field, copied from the message.
        this.id = message.getId();
        // Both null and empty option lists leave the message type as it is.
        if (message.getOptions() != null && !message.getOptions().isEmpty()) {
            for (ItemData option : message.getOptions()) {
                suggestions.add(new ActionItem(option));
            }
            // Example: a latex message with two options first gets 1, then 5 and two ActionItems.
            contentType = 5;
        }
    }

    /**
     * A null or unknown type falls through to 0, because the equals calls are made on the
     * literals.
     */
    private static int contentTypeOf(String type) {
        if ("latex".equals(type)) {
            return 1;
        }
        if ("mathml".equals(type)) {
            return 2;
        }
        return "image".equals(type) ? 3 : 0;
    }

    public boolean isMathML() {
        return "mathml".equals(message.getType());
    }

    /**
     * Replaces the whole list; the list passed in is stored as it is.
     */
    public void setActions(List<MenuEntry> actions) {
        suggestions = actions;
    }

    /**
     * Overrides whatever the constructor chose, the menu type 5 included.
     */
    public void setLayoutType(int layoutType) {
        contentType = layoutType;
    }
}
