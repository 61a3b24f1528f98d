/*
 * Home-screen section that shows a titled, horizontally scrolling strip of questions with an ask
 * tile at the front. init inflates the layout, binds the views and installs a SessionAdapter, so
 * the adapter exists before any setter is called. setHomeItems hands the title and question list
 * to the adapter, which renders position 0 with the ask layout and each later position with the
 * question at index position - 1. Click listeners given to this view are stored on the adapter and
 * copied onto each holder as it is bound, and a holder's click then calls the listener it holds.
 * setLoading swaps the strip for a spinner until there is something beyond the ask tile to show.
 */
package co.oblemex.android.screens.main.home.views;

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
import butterknife.OnClick;

import co.oblemex.android.R;

import gotit.DateUtils;
import gotit.ImageLoader;
import gotit.ImageRequest2;
import gotit.ImageRequestListener;
import gotit.ImageTarget;
import gotit.ListItemDecoration;
import gotit.Question;
import gotit.StringUtils;

import java.util.List;
import gotit.ImageDrawable;

public class HomeSessionListView extends FrameLayout {

    @BindView(R.id.recycler_view) public RecyclerView mRecyclerView;
    @BindView(R.id.title) public TextView mTitle;
    @BindView(R.id.title_container) public View mTitleContainer;
    @BindView(R.id.progress_bar) public ProgressBar mProgressBar;


    public SessionAdapter adapter;
    /**
     * Called by onMoreClicked; while it is null, taps on the more control are ignored.
     */
    public Runnable moreClickListener;


    public HomeSessionListView(Context context) {
        this(context, null);
    }

    public HomeSessionListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeSessionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    public final void init() {
        inflate(getContext(), R.layout.view_home_session, this);
        ButterKnife.bind(this, this);

        adapter = new SessionAdapter(getContext());
        // The layout is horizontal and not reversed, so the ask tile sits at the start of the
        // strip.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new ListItemDecoration());
    }

    public void setOnQuestionClickListener(QuestionClickListener listener) {
        // Affects only holders bound after this call, since the adapter copies the listener during
        // binding and this method does not rebind existing items.
        adapter.setQuestionClickListener(listener);
    }

    public void setOnAskClickListener(AskClickListener listener) {
        adapter.setAskClickListener(listener);
    }


    @OnClick(R.id.more)
    public void onMoreClicked() {
        if (moreClickListener != null) {
            moreClickListener.run();
        }
    }

    // Accessor

    public String getTitle() {
        // Returns the heading currently displayed, which only setTitle sets; setHomeItems passes
        // its title to the adapter alone.
        return mTitle.getText().toString();
    }

    public void setHomeItems(String title, List<Question> questions) {
        // This title is the one reported with question clicks, not the visible heading.
        adapter.setItems(title, questions);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setOnMoreClick(Runnable moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    public void setLoading(boolean loading) {
        // The spinner replaces the list and title only while loading with no questions beyond the
        // ask tile. Every other call shows the list and title again.
        if (loading && adapter.getItemCount() <= 1) {
            mProgressBar.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mTitleContainer.setVisibility(View.GONE);
        } else {
            mProgressBar.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mTitleContainer.setVisibility(View.VISIBLE);
        }

    }


    // region Adapter

    public static class SessionAdapter extends RecyclerView.Adapter<SessionViewHolder> {

        /**
         * Null until setItems is called; until then getItemCount still reports the ask tile.
         */
        public List<Question> items;
        public String title;
        public LayoutInflater inflater;
        public QuestionClickListener questionClickListener;
        public AskClickListener askClickListener;


        public SessionAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void setItems(String title, List<Question> questions) {
            this.title = title;
            // The list is stored as given, and notifyDataSetChanged redraws every row.
            this.items = questions;
            notifyDataSetChanged();
        }

        // Position 0 is always the ask-an-expert item, followed by the questions.
        @Override
        public int getItemCount() {
            return items != null ? 1 + items.size() : 1;
        }

        @Override
        public SessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 0 inflates the ask tile layout and any other type inflates the question
            // card; the same holder class wraps both.
            View view = inflater.inflate((viewType == 0 ? R.layout.item_home_session_ask_expert : R.layout.item_home_session), parent, false);
            return new SessionViewHolder(view);
        }

        @Override
        public int getItemViewType(int position) {
            // Example: with three questions, positions 0 to 3 give types 0, 1, 1 and 1.
            return position == 0 ? 0 : 1;
        }

        @Override
        public void onBindViewHolder(SessionViewHolder holder, int position) {
            if (holder.getItemViewType() != 0) {
                // Example: position 2 binds items.get(1), the second question. The listener is
                // reassigned on every bind because holders are reused for other positions.
                holder.bind(title, items.get(position - 1));
                holder.setOnQuestionClickListener2(questionClickListener);
            } else {
                // RecyclerView reuses holders only within one view type, so ask holders only ever
                // get the ask listener and question holders only the question listener, and
                // onItemClicked fires just one of them.
                holder.setOnAskClickListener2(askClickListener);
            }

        }

        public void setQuestionClickListener(QuestionClickListener questionClickListener) {
            this.questionClickListener = questionClickListener;
        }

        public void setAskClickListener(AskClickListener askClickListener) {
            this.askClickListener = askClickListener;
        }
    }

    // endregion

    // region View Holder

    public static class SessionViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView imageView;
        public TextView subjectView;
        public TextView descriptionView;

        public String sectionTitle;
        public Question item;

        public QuestionClickListener questionClickListener;
        public AskClickListener askClickListener;


        public SessionViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder; bind uses these views only for question items.
            imageView = itemView.findViewById(R.id.image);
            subjectView = itemView.findViewById(R.id.subject);
            descriptionView = itemView.findViewById(R.id.description);

            // A click anywhere on the card goes to onItemClicked.
            itemView.setOnClickListener(v -> onItemClicked());
        }

        public void bind(String sectionTitle, Question item) {
            this.sectionTitle = sectionTitle;
            this.item = item;

            // The subject title is shown on screen and is also read out through an accessibility
            // format string.
            String subject = item.getSubject().getTitle();
            subjectView.setText(subject);
            subjectView.setContentDescription(subjectView.getContext().getString(R.string.accessibility_subject_format, subject));

            // updatedTime is multiplied by 1000L so it can be compared with the current time in
            // milliseconds, and the L makes the product a long. Example: an updatedTime of 90
            // becomes 90,000 ms.
            String description = DateUtils.getTimeAgo(System.currentTimeMillis(), item.updatedTime * 1000L);
            descriptionView.setText(description);
            descriptionView.setContentDescription(descriptionView.getContext().getString(R.string.accessibility_posted_format, description));

            // An item with an attachment URL gets a remote load that shows the no-image
            // placeholder; without a URL the placeholder is set directly.
            if (!StringUtils.isEmpty(item.getFirstAttachmentUrl())) {
                ImageRequest2 request = ImageLoader.with(itemView.getContext()).load(item.getFirstAttachmentUrl());

                request.placeholder(R.drawable.vector_default_no_image);
                request.listener(new ImageRequestListener<String, ImageDrawable>() {
                    @Override
                    public boolean onLoadFailed(Exception e, String model, ImageTarget<ImageDrawable> target, boolean isFirstResource) {
                        // A failed load centres whatever the view shows, while a loaded image is
                        // cropped to fill the view. Returning false leaves the loader to put the
                        // result into the target as usual.
                        imageView.setScaleType(ImageView.ScaleType.CENTER);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(ImageDrawable resource, String model, ImageTarget<ImageDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        return false;
                    }
                });
                request.into(imageView);
            } else {
                imageView.setImageResource(R.drawable.vector_default_no_image);
                // CENTER keeps the placeholder at its own size instead of stretching it.
                imageView.setScaleType(ImageView.ScaleType.CENTER);
            }
        }

        public void onItemClicked() {
            if (questionClickListener != null) {
                // sectionTitle and item are the values from this holder's most recent bind.
                questionClickListener.onQuestionClicked(sectionTitle, item);
            }

            if (askClickListener != null)
                askClickListener.onAskClicked();
        }

        public void setOnQuestionClickListener2(QuestionClickListener questionClickListener) {
            this.questionClickListener = questionClickListener;
        }

        public void setOnAskClickListener2(AskClickListener askClickListener) {
            this.askClickListener = askClickListener;
        }
    }

    // endregion

    // region Interface

    public interface QuestionClickListener {
        /**
         * Receives the adapter's title together with the tapped question.
         */
        void onQuestionClicked(String sectionTitle, Question item);
    }

    public interface AskClickListener {
        void onAskClicked();
    }

    // endregion
}
