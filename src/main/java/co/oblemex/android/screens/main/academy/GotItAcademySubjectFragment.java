/*
 * Lists the topics of an academy subject and opens a bot chat screen for the tapped topic. Data
 * comes from the presenter built with the fragment. The list pages forward as the user nears its
 * end and is refreshed on every resume. An empty list shows the same empty layout as the history
 * screen.
 */
package co.oblemex.android.screens.main.academy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseItemListFragment;
import co.oblemex.android.screens.chat.botit.GotItAcademyBotChatActivity;

import gotit.CatalogAdapter;
import gotit.CatalogContract;
import gotit.GotItAcademySubjectAdapter;
import gotit.GotItAcademySubjectPresenter;
import gotit.SubjectTopic;
import gotit.Logger2;

public class GotItAcademySubjectFragment extends BaseItemListFragment
{
    private static final Logger2 logger = Logger2.builder().tag("LiveFeedBot").build();

    private GotItAcademySubjectPresenter presenter = new GotItAcademySubjectPresenter(this);

    public CatalogContract.Presenter getPresenter()
    {
        return presenter;
    }

    @Override
    public CatalogAdapter createAdapter()
    {
        GotItAcademySubjectAdapter adapter = new GotItAcademySubjectAdapter(getContext(), null);
        adapter.setOnItemClickListener(topic -> openBotChat(this, topic));
        return adapter;
    }

    public static void openBotChat(GotItAcademySubjectFragment fragment, SubjectTopic subject)
    {
        fragment.startActivity(GotItAcademyBotChatActivity.newIntent(fragment.getContext(), subject));
    }

    @Override
    public boolean shouldLoadNextPage(int itemCount, int lastVisible)
    {
        // Requests the next page once the last visible position is within four of the item count.
        // With 20 items, position 16 triggers it and position 15 does not.
        return lastVisible + 4 >= itemCount;
    }

    @Override
    public int getItemHeight()
    {
        return (int) (getContext().getResources().getDisplayMetrics().density * 100);
    }

    @Override
    public View createEmptyView(ViewGroup parent)
    {
        // Passing the parent with attachToRoot false gives the view the parent's layout params
        // without adding it to the parent.
        return LayoutInflater.from(getContext()).inflate(R.layout.empty_my_history, parent, false);
    }

    @Override
    public Object getListPresenter()
    {
        return getPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        return v;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Refreshes on each resume, including the first one after creation and each return from
        // the bot chat.
        getPresenter().refresh(true);
    }
}
