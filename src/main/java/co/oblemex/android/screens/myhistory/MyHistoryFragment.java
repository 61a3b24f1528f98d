/*
 * Shows the user's question history on top of the shared item-list base. The list pages forward
 * near its end and shows an empty-history layout when there is nothing to list. Tapping a question
 * opens the expert chat for its id, with the route marked as coming from history.
 */
package co.oblemex.android.screens.myhistory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseActivity;
import co.oblemex.android.screens.a_base.BaseItemListFragment;
import co.oblemex.android.screens.chat.expert.ExpertChatActivity;

import gotit.SectionedAdapter;
import gotit.MyHistoryAdapter;
import gotit.MyHistoryContract;
import gotit.MyHistoryPresenter;
import gotit.Question;
import gotit.Logger2;

public class MyHistoryFragment extends BaseItemListFragment
{
    private static final Logger2 logger = Logger2.builder().tag("MyHistory").build();

    private MyHistoryPresenter presenter = new MyHistoryPresenter(this);

    public MyHistoryContract.Presenter getPresenter()
    {
        return presenter;
    }

    @Override
    public Object getListPresenter()
    {
        return getPresenter();
    }

    @Override
    public SectionedAdapter createAdapter()
    {
        MyHistoryAdapter adapter = new MyHistoryAdapter(getContext(), null);
        adapter.setOnItemClickListener(question -> openExpertChat(this, question));
        return adapter;
    }

    /**
     * Assumes the host activity is a BaseActivity. The intent carries the question id and the
     * open_from_history route string.
     */
    public static void openExpertChat(MyHistoryFragment fragment, Question question)
    {
        ((BaseActivity) fragment
                .getActivity())
                .startActivity(ExpertChatActivity.createRoutedIntent(fragment
                        .getContext(), question.getQuestionId(), "open_from_history"));
    }

    @Override
    public int getItemHeight()
    {
        // 100 dp in pixels, so density 3.0 gives 300.
        return (int) (getContext().getResources().getDisplayMetrics().density * 100);
    }

    @Override
    public View createEmptyView(ViewGroup parent)
    {
        // Inflated against the parent without attaching, so the view gets the parent's layout
        // params.
        return LayoutInflater.from(getContext())
                .inflate(R.layout.empty_my_history, parent, false);
    }

    @Override
    public boolean shouldLoadNextPage(int itemCount, int lastVisible)
    {
        // Logs the item count, the last visible position and the decision. With 10 items, the next
        // page is requested from position 6 onward.
        logger.log("should load next page: %s - %s - %s", itemCount, lastVisible, lastVisible + 4 >= itemCount);
        return lastVisible + 4 >= itemCount;
    }
}
