/*
 * Plugs notification rows into SectionedAdapter. Each notification row is a NotificationItemHolder
 * inflated from item_notification, while section cells are blank Views with nothing bound and
 * headers are bare TextViews. The shared catalog data and the listener type come from the base
 * class.
 */
package gotit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.oblemex.android.R;
import co.oblemex.android.screens.notification.adapter.NotificationItemHolder;

public class NotificationAdapter extends SectionedAdapter<NotificationListener> {

    public NotificationAdapter(Context context, CatalogData data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder createSectionViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // A blank, unstyled View, so a section cell takes up its slot but shows nothing.
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    /**
     * Left empty on purpose: a blank section view has nothing to bind.
     */
    @Override
    public void bindSection(RecyclerView.ViewHolder holder, CatalogItem item) {
    }

    @Override
    public BaseItemHolder<NotificationListener> createItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new NotificationItemHolder(inflater.inflate(R.layout.item_notification, parent, false));
    }

    @Override
    public HeaderViewHolder createHeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // A bare TextView with no layout params or styling of its own.
        return new HeaderViewHolder(new TextView(parent.getContext()));
    }
}
