/*
 * Reuses ChatAdapter unchanged for the photo bot's chat rows.
 */
package gotit;

import android.content.Context;

/** The photo bot's chat rows. */
public class OcrChatAdapter extends ChatAdapter {

    public OcrChatAdapter(Context context) {
        super(context);
    }
}
