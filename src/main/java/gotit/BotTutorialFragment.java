/*
 * Lists academy problems in a BaseItemListFragment, with FeedBotPresenter loading the pages and
 * this fragment acting as its paged view. The adapter gives blank section and header rows and one
 * ProblemItemHolder per problem. A tap starts GotItAcademyBotChatActivity for that problem. The
 * next page is requested once the user scrolls within four rows of the end.
 */
package gotit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseItemListFragment;
import co.oblemex.android.screens.chat.botit.GotItAcademyBotChatActivity;
import co.oblemex.android.screens.main.academy.adapter.ProblemItemHolder;

/**
 * The problems of the concept stored in AppPrefs, page by page; tapping one opens its bot chat.
 */
public class BotTutorialFragment extends BaseItemListFragment {

    /**
     * Created at field initialisation, before the fragment is attached, with this fragment passed
     * as its view.
     */
    private final FeedBotPresenter presenter = new FeedBotPresenter(asPagedView());

    @SuppressWarnings("unchecked")
    private PagedView<ChatEvent> asPagedView() {
        // The cast through the wildcard type is unchecked; it throws only if the fragment is not a
        // PagedView at all.
        return (PagedView<ChatEvent>) (PagedView<?>) this;
    }

    @Override
    public ChatEvent getPresenter() {
        return presenter;
    }

    @Override
    public Object getListPresenter() {
        // One object serves as both the presenter and the list presenter.
        return presenter;
    }

    @Override
    public SectionedAdapter createAdapter() {
        SectionedAdapter<OnProblemClickListener> adapter = new SectionedAdapter<OnProblemClickListener>(getContext(), null) {
            @Override
            public RecyclerView.ViewHolder createSectionViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
                // Section rows are bare placeholder views, and bindSection leaves them untouched,
                // so sections show nothing.
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            @Override
            public void bindSection(RecyclerView.ViewHolder holder, CatalogItem item) {
            }

            @Override
            public BaseItemHolder<OnProblemClickListener> createItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
                return new ProblemItemHolder(inflater.inflate(R.layout.item_problem, parent, false));
            }

            @Override
            public HeaderViewHolder createHeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
                // The header is a plain TextView that nothing here fills.
                return new HeaderViewHolder(new TextView(parent.getContext()));
            }
        };
        adapter.setOnItemClickListener(problem -> startActivity(GotItAcademyBotChatActivity.createProblemIntent(getContext(), problem)));
        return adapter;
    }

    @Override
    public int getItemHeight() {
        // Converts 100 density-independent pixels to pixels; at density 2.0 this gives 200.
        return (int) (getResources().getDisplayMetrics().density * 100);
    }

    @Override
    public View createEmptyView(ViewGroup parent) {
        // Returns null, so this fragment supplies no empty view of its own.
        return null;
    }

    @Override
    public boolean shouldLoadNextPage(int itemCount, int lastVisible) {
        // With 20 items, a last visible row of 16 loads more (16 + 4 >= 20), while 15 does not.
        return lastVisible + 4 >= itemCount;
    }
}
