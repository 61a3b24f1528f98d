/*
 * A row is made in one of two ways: inflate a layout id and bind its fields with ButterKnife, or
 * take a view the subclass built. getContext returns the row view's context.
 */
package gotit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

/** A list row inflated from its layout, with its views bound. */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(int layoutId, LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the parent only supplies layout params here; RecyclerView
        // attaches the row itself and rejects a view that already has a parent.
        super(inflater.inflate(layoutId, parent, false));
        ButterKnife.bind(this, itemView);
    }

    /** A row whose view is made by its holder; nothing is bound. */
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public Context getContext() {
        return itemView.getContext();
    }
}
