/*
 * RecyclerView adapter that shows TopicItem rows and highlights the row whose tid matches
 * selectedId. The activity pushes the list with setSubjects and changes the highlight with
 * setSelectedId; each call redraws every row. A row click goes from its holder to the listener
 * that the adapter handed over at bind time, carrying the topic that holder last bound.
 */
package co.oblemex.android.screens.ask.choose_subject;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import co.oblemex.android.R;

import gotit.AccessibilityHelper;
import gotit.BaseViewHolder;
import gotit.ImageLoader;
import gotit.ResourceUtils;
import gotit.TopicItem;

import java.util.List;

public class ChooseSubjectAdapter extends RecyclerView.Adapter<ChooseSubjectAdapter.ItemHolder> {

    /**
     * Starts at -1 and is compared with each row's tid, so every row whose tid equals it is drawn
     * as selected.
     */
    public int selectedId = -1;

    public interface SubjectClickListener {
        void onSubjectClicked(TopicItem item);
    }

    public LayoutInflater inflater;

    public List<TopicItem> subjects;

    public SubjectClickListener listener;

    public ChooseSubjectAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(R.layout.item_choose_subject, inflater, parent);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        TopicItem topicItem = subjects.get(position);
        // The listener is passed again on every bind. A listener set on the adapter after rows
        // exist reaches those rows only when they are next bound, because setListener does not
        // trigger a redraw.
        holder.bindSubject(topicItem, topicItem.getTid() == selectedId);
        holder.setListener(listener);
    }

    @Override
    public int getItemCount() {
        // Returns zero before setSubjects is called, so nothing is bound while the list is still
        // loading.
        if (subjects == null) {
            return 0;
        }
        return subjects.size();
    }

    /**
     * selectedId is unboxed into an int field, so it must not be null.
     */
    public void setSubjects(List<TopicItem> subjects, Integer selectedId) {
        this.subjects = subjects;
        this.selectedId = selectedId;
        // Rebinds every row, not just the rows whose selection changed.
        notifyDataSetChanged();
    }

    public void setSelectedId(Integer selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    public void setListener(
            SubjectClickListener listener) {
        this.listener = listener;
    }

    public static class ItemHolder extends BaseViewHolder {

        @BindView(R.id.container)
        public View mCardView;

        @BindView(R.id.image)
        public ImageView mImageView;

        @BindView(R.id.subject)
        public TextView mTextView;

        @BindView(R.id.badge)
        public ImageView mBadge;

        public SubjectClickListener listener;
        public TopicItem subject;

        public ItemHolder(int layoutId, LayoutInflater inflater, ViewGroup parent) {
            super(layoutId, inflater, parent);
            // The click listener is made once per holder and reads subject and listener only when
            // clicked. A recycled holder reports the topic it was last bound to, and a click
            // before any bind is ignored.
            mCardView.setOnClickListener(v -> {
                if (listener != null && subject != null) {
                    listener.onSubjectClicked(subject);
                }
            });
        }

        public void bindSubject(TopicItem topicItem, boolean selected) {
            subject = topicItem;
            mCardView.setActivated(selected);
            mTextView.setText(topicItem.getTitle());

            // Only whether a badge exists matters here; its value is not shown.
            if (subject.getBadge() != null) {
                mBadge.setVisibility(View.VISIBLE);
            } else {
                mBadge.setVisibility(View.GONE);
            }
            ImageLoader.with(getContext()).load(topicItem.getImage()).into(mImageView);
            // Unselected rows clear the filter, so a recycled holder does not keep a white tint
            // from an earlier selected topic.
            if (selected) {
                mImageView.setColorFilter(ResourceUtils.getColor(getContext(), R.color.color_white));
            } else {
                mImageView.setColorFilter(null);
            }
            // With accessibility on, the description is the formatted subject title. With it off,
            // the description holds "true" or "false" for the selection state.
            if (AccessibilityHelper.getInstance().isEnabled()) {
                mTextView.setContentDescription(mTextView.getContext().getString(R.string.accessibility_select_subject_format, topicItem.getTitle()));
            } else {
                mTextView.setContentDescription(selected ? "true" : "false");
            }
        }

        public void setListener(SubjectClickListener listener) {
            this.listener = listener;
        }
    }
}
