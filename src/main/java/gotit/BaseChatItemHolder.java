/*
 * Subclasses bind an OcrItem in two steps, first the avatar and then the message. The base
 * constructor inflates the layout and binds its views.
 */
package gotit;

import android.view.LayoutInflater;
import android.view.ViewGroup;

/** A row of a bot chat. */
public abstract class BaseChatItemHolder extends BaseViewHolder {

    public BaseChatItemHolder(int layoutId, LayoutInflater inflater, ViewGroup parent) {
        super(layoutId, inflater, parent);
    }

    public abstract void bindAvatar(OcrItem message);

    public abstract void bindMessage(OcrItem message);
}
