/*
 * Adapter for the cells of one academy level. Section rows are bare placeholder views and binding
 * them does nothing. Each item row is a BotObjectItemHolder inflated from item_bot_object, and
 * each header is a plain TextView built in code.
 */
package gotit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.oblemex.android.R;
import co.oblemex.android.screens.main.academy.adapter.BotObjectItemHolder;

/**
 * The cells of one academy level: each domain, subject, unit or concept with its name and, for
 * subjects, its picture.
 */
public class FeedFetchTask extends SectionedAdapter<OnBotObjectClickListener> {
    public final AcademyLevel level;

    public FeedFetchTask(Context context, AcademyLevel level, CatalogData data) {
        super(context, data);
        this.level = level;
    }

    @Override
    public RecyclerView.ViewHolder createSectionViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // A bare View in an anonymous holder, so a section row shows nothing of its own.
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    public void bindSection(RecyclerView.ViewHolder holder, CatalogItem item) {
    }

    @Override
    public BaseItemHolder<OnBotObjectClickListener> createItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The parent is passed so that the layout's params apply. attachToRoot is false because
        // the RecyclerView adds the row itself.
        return new BotObjectItemHolder(inflater.inflate(R.layout.item_bot_object, parent, false));
    }

    @Override
    public HeaderViewHolder createHeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // A bare TextView, which HeaderViewHolder.bind fills with the section title.
        return new HeaderViewHolder(new TextView(parent.getContext()));
    }
}
