/*
 * Inflates its layout through BaseViewHolder, and each subclass fills its views from one
 * DiscussionMessage in bind.
 */
package gotit;

import android.view.LayoutInflater;
import android.view.ViewGroup;

/** A row of the expert chat that shows one message. */
public abstract class BaseMessageHolder extends BaseViewHolder {

    public BaseMessageHolder(int layoutId, LayoutInflater inflater, ViewGroup parent) {
        super(layoutId, inflater, parent);
    }

    public abstract void bind(DiscussionMessage message);
}
