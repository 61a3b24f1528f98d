/*
 * A ChatAdapter with nothing of its own; all row handling is inherited.
 */
package gotit;

import android.content.Context;

/** The academy problem bot's chat rows. */
public class BotChatAdapter extends ChatAdapter {

    public BotChatAdapter(Context context) {
        super(context);
    }
}
