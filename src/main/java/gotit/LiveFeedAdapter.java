/*
 * Plugs live-feed rows into SectionedAdapter: each question row is a LiveFeedItemHolder inflated
 * from item_live_feed, while section cells are blank Views with nothing bound and headers are bare
 * TextViews. The shared catalog data and the listener type come from the base class.
 */
package gotit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.oblemex.android.R;
import co.oblemex.android.screens.livefeed.adapter.LiveFeedItemHolder;

public class LiveFeedAdapter extends SectionedAdapter<LiveFeedListener> {

    public LiveFeedAdapter(Context context, CatalogData data) {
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
    public BaseItemHolder<LiveFeedListener> createItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new LiveFeedItemHolder(inflater.inflate(R.layout.item_live_feed, parent, false));
    }

    @Override
    public HeaderViewHolder createHeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // A bare TextView with no layout params or styling of its own.
        return new HeaderViewHolder(new TextView(parent.getContext()));
    }
}
