/*
 * Lists academy subjects and sends a tapped subject either to the practice screen or to a
 * subject-level academy screen, with an analytics event for each choice. The presenter is created
 * with the fragment, which also acts as its subject-list view. The presenter is reloaded each time
 * the fragment becomes visible to the user. Paging is switched off, and each created view gets a
 * 72 dp margin decoration.
 */
package co.oblemex.android.screens.main.academy;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.oblemex.android.screens.a_base.BaseItemListFragment;
import co.oblemex.android.screens.main.practice.PracticeActivity;

import gotit.AcademyLevel;
import gotit.AnalyticsEvent;
import gotit.CatalogAdapter;
import gotit.CatalogContract;
import gotit.GotItAcademyAdapter;
import gotit.GotItAcademyContract;
import gotit.GotItAcademyPresenter;
import gotit.MarginItemDecoration;
import gotit.Subject;
import gotit.Logger2;

public class GotItAcademyFragment extends BaseItemListFragment implements GotItAcademyContract.SubjectListView
{
    private static final Logger2 logger = Logger2.builder().tag("LiveFeedBot").build();

    private GotItAcademyPresenter presenter = new GotItAcademyPresenter(this);

    public CatalogContract.Presenter getPresenter()
    {
        return presenter;
    }

    @Override
    public CatalogAdapter createAdapter()
    {
        GotItAcademyAdapter adapter = new GotItAcademyAdapter(getContext(), null);
        adapter.setOnItemClickListener(subject -> onSubjectSelected(this, subject));
        return adapter;
    }

    public static void onSubjectSelected(GotItAcademyFragment fragment, Subject subject)
    {
        // 999 marks the test prep entry
        if (subject.id == 999)
        {
            // This branch passes a name, but trackAction records it only for select_subject, so
            // this event carries the action alone.
            fragment.trackAction("select_testprep", "test_prep");
            fragment.startActivity(new Intent(fragment.getContext(), PracticeActivity.class));
        }
        else
        {
            fragment.trackAction("select_subject", subject.getName());
            fragment.startActivity(GotItAcademyActivity.createIntent(fragment.getContext(), subject, AcademyLevel.SUBJECT));
        }
    }

    private void trackAction(String action, String name)
    {
        AnalyticsEvent.Builder builder = AnalyticsEvent.builder().name("gia_action").targets(2).withDefaults().put("action", action);

        // Adds subject_name only when the action is select_subject. Both paths share the
        // gia_action event name and the action value.
        builder.putIf("select_subject".equals(action), "subject_name", name);

        builder.send();
    }

    @Override
    public boolean shouldLoadNextPage(int itemCount, int lastVisible)
    {
        // Always false, so the list never asks the presenter for another page.
        return false;
    }

    @Override
    public int getItemHeight()
    {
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

    @Override
    public boolean isUserVisible()
    {
        return getUserVisibleHint();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Converts 72 dp to pixels for the current screen, so density 2.0 gives 144 px. The
        // decoration is added on every view creation.
        int spaceInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, getResources().getDisplayMetrics());
        addItemDecoration(new MarginItemDecoration(0, spaceInPixels));
        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        // The base call runs first so that getUserVisibleHint, which isUserVisible uses, already
        // holds the new value when the reload starts.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
        {
            logger.log("Visible");
            // Reloads on each switch to visible, not when the fragment becomes hidden.
            presenter.reload();
        }
    }
}
