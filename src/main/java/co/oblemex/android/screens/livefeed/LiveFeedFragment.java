/*
 * Shows the live-feed list of questions on top of the shared item-list base. The presenter created
 * with this fragment supplies the data, and the adapter built in createAdapter renders it. Tapping
 * a question opens the live-feed chat screen for that question's id. No empty-state view is
 * supplied.
 */
package co.oblemex.android.screens.livefeed;

import android.view.View;
import android.view.ViewGroup;

import co.oblemex.android.screens.a_base.BaseActivity;
import co.oblemex.android.screens.a_base.BaseItemListFragment;
import co.oblemex.android.screens.chat.livefeed.LiveFeedChatActivity;

import gotit.SectionedAdapter;
import gotit.CatalogContract;
import gotit.LiveFeedAdapter;
import gotit.LiveFeedPresenter;
import gotit.Question;

import java.io.Serializable;
import gotit.Logger2;

public class LiveFeedFragment extends BaseItemListFragment
{
    private static final Logger2 logger = Logger2.builder().tag("LiveFeed").build();

    private LiveFeedPresenter presenter = new LiveFeedPresenter(this);

    public CatalogContract.Presenter getPresenter()
    {
        return presenter;
    }

    @Override
    public SectionedAdapter createAdapter()
    {
        LiveFeedAdapter adapter = new LiveFeedAdapter(getContext(), null);
        adapter.setOnItemClickListener(question -> openChat(this, question));
        return adapter;
    }

    /**
     * Assumes the host activity is a BaseActivity. The extras are a two-element array: the key
     * string followed by the tapped question's id.
     */
    public static void openChat(LiveFeedFragment fragment, Question live)
    {
        ((BaseActivity) fragment.getActivity()).openActivity(LiveFeedChatActivity.class, new Serializable[]{"selected_question", live.getQuestionId()});
     }

    @Override
    public int getItemHeight()
    {
        // Converts 100 dp to pixels by scaling with screen density, so density 2.0 gives 200.
        return (int) (getContext().getResources().getDisplayMetrics().density * 100);
    }

    @Override
    public View createEmptyView(ViewGroup parent)
    {
        return null;
    }

    @Override
    public Object getListPresenter()
    {
        return getPresenter();
    }
}
