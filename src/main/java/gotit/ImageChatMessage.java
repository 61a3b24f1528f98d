/*
 * Chat item for a photo. OcrItem receives the inverse of fromBot, which is true for the user's own
 * photos.
 */
package gotit;

/** A photo in the chat: a file on the device (4) or a url (3), from the bot or the user. */
public class ImageChatMessage extends OcrItem {

    public ImageChatMessage(String path, boolean fromBot, boolean isFile) {
        super(path, isFile ? 4 : 3, !fromBot);
    }
}
