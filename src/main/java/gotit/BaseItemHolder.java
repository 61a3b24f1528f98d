/*
 * Stores a listener of the type the subclass names; getListener and getPresenter return the same
 * object. bind with one argument does nothing, while each subclass must write the three-argument
 * bind with its selection and last-row flags.
 */
package gotit;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The holder of one entry of a catalog list; the adapter hands it the click listener on every
 * bind.
 */
public abstract class BaseItemHolder<L> extends RecyclerView.ViewHolder {
    private L listener;

    public BaseItemHolder(View itemView) {
        super(itemView);
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public L getListener() {
        return listener;
    }

    public L getPresenter() {
        return listener;
    }

    public void bind(Object data) {
    }

    public abstract void bind(Object data, boolean isSelected, boolean isLast);
}
