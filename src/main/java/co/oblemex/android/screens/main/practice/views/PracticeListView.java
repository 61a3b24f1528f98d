/*
 * Titled horizontal list of prep items, with a progress bar for the first load. Construction
 * inflates the layout, binds the child views and attaches a PrepAdapter with a horizontal
 * LinearLayoutManager. The owner then supplies the click listener, the items and the loading state
 * through the setters. The adapter holds the item list and the listener and hands the listener to
 * each view holder when it binds it. Each holder reports a tap on its row with the item it last
 * bound.
 */
package co.oblemex.android.screens.main.practice.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.oblemex.android.R;

import gotit.ImageLoader;
import gotit.ListItemDecoration;
import gotit.PrepItem;

import java.util.List;

public class PracticeListView extends FrameLayout {

    @BindView(R.id.recycler_view) public RecyclerView mRecyclerView;
    @BindView(R.id.title) public TextView mTitle;
    @BindView(R.id.progress_bar) public ProgressBar mProgressBar;

    /**
     * Created in initView, so setOnPrepClickListener and setPrepItems work from the moment the
     * view is constructed.
     */
    public PrepAdapter adapter;

    public PracticeListView(Context context) {
        this(context, null);
    }

    public PracticeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PracticeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    public final void initView() {
        inflate(getContext(), R.layout.view_practice_list, this);
        ButterKnife.bind(this, this);

        adapter = new PrepAdapter(getContext());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new ListItemDecoration());
    }

    public void setOnPrepClickListener(OnPrepClickListener listener) {
        adapter.setListener(listener);
    }

    public void setPrepItems(List<PrepItem> prepItems) {
        adapter.setItems(prepItems);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public interface OnPrepClickListener {
        void onPrepClick(PrepItem prepItem);
    }

    // ====================================================================== PrepAdapter
    public static class PrepAdapter extends RecyclerView.Adapter<PrepViewHolder> {

        /**
         * The caller's list is held by reference. It is null until setItems is called, and
         * getItemCount treats null as an empty list.
         */
        public List<PrepItem> items;
        public PracticeListView.OnPrepClickListener listener;
        public LayoutInflater inflater;

        public PrepAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void setItems(List<PrepItem> items) {
            this.items = items;
            // Rebinds every visible row, because no finer change information is passed on.
            notifyDataSetChanged();
        }

        @Override public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override public PrepViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_practice_prep, parent, false);
            return new PrepViewHolder(view);
        }

        @Override public void onBindViewHolder(PrepViewHolder holder, int position) {
            // The listener is copied into the holder on every bind, so a holder uses whatever
            // listener the adapter had when that holder was last bound.
            holder.bind(items.get(position));
            holder.setListener(listener);
        }

        public void setListener(OnPrepClickListener listener) {
            this.listener = listener;
        }
    }

    // ====================================================================== PrepViewHolder
    public static class PrepViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView subjectView;
        public TextView descriptionView;
        public OnPrepClickListener listener;
        public PrepItem prepItem;

        public PrepViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.image);
            subjectView = (TextView)itemView.findViewById(R.id.subject);
            descriptionView = (TextView)itemView.findViewById(R.id.description);

            // The click goes through onItemClick, which reads the holder's current item and
            // listener when the tap happens rather than when the holder is constructed.
            itemView.setOnClickListener(v -> onItemClick());
        }

        public void bind(PrepItem prepItem) {
            this.prepItem = prepItem;

            subjectView.setText(prepItem.subject);
            descriptionView.setText(prepItem.description);
            ImageLoader.with(itemView.getContext()).load(prepItem.imageUrl).into(imageView);
        }

        public void setListener(OnPrepClickListener listener) {
            this.listener = listener;
        }

        public void onItemClick() {
            // Taps that arrive while no listener is set are dropped.
            if (listener != null) listener.onPrepClick(prepItem);
        }
    }

    public void setLoading(boolean loading) {
        // The spinner replaces the list and title only while loading with an empty adapter, so a
        // reload keeps rows that are already shown. For example, setLoading(true) with 3 items
        // takes the else branch and leaves the list visible.
        if(loading && adapter.getItemCount() == 0) {
            mProgressBar.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mTitle.setVisibility(View.GONE);
        } else {
            mProgressBar.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.VISIBLE);
        }


    }
}
