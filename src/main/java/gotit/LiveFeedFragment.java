/*
 * Fragment that shows the academy items of one level through a FeedFetchTask adapter and a
 * FeedAdapter presenter. Its id and level go into the fragment arguments, so a fragment restored
 * through the no-argument constructor rebuilds the same presenter in onCreate. Each click on an
 * item logs an analytics event and starts a screen: test prep, the next academy level, or the
 * concept screen. The presenter is told when the fragment becomes visible to the user.
 */
package gotit;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.oblemex.android.screens.main.academy.GotItAcademyActivity;
import co.oblemex.android.screens.main.academy.GotItAcademySubjectActivity;
import co.oblemex.android.screens.main.practice.PracticeActivity;

/**
 * Academy feed listing the items of one {@link AcademyLevel}; selecting an item
 * opens the next level, the concept screen or test prep.
 */
public class LiveFeedFragment extends BaseFragment2 implements FeedView {
    public static final Logger2 LOG = Logger2.create().tag("LiveFeedBot").clearContext();

    /**
     * Chooses which screen a click opens. It stays null from the no-argument constructor until
     * onCreate reads it back from the arguments.
     */
    public AcademyLevel academyLevel;

    public FeedAdapter presenter;

    /**
     * Creates LiveFeed for the given level.
     *
     * @param id    id handed to the presenter
     * @param level the level to list
     */
    public LiveFeedFragment(int id, AcademyLevel level) {
        super();
        academyLevel = level;
        presenter = new FeedAdapter(this, id, level);
        // Saved so that onCreate can rebuild the level and presenter when the fragment is
        // recreated without this constructor.
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putSerializable("level", level);
        setArguments(args);
    }

    /** Used when the fragment is restored; onCreate takes the id and level back from the arguments. */
    public LiveFeedFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Null only on the no-argument path. Building it before super.onCreate means the presenter
        // already exists when the base class runs its onCreate.
        if (presenter == null) {
            academyLevel = (AcademyLevel) getArguments().getSerializable("level");
            presenter = new FeedAdapter(this, getArguments().getInt("id"), academyLevel);
        }
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View view = super.onCreateView(inflater, container, savedState);

        // 72 dp in pixels at the screen density; for example, density 2.0 gives 144 px as the
        // decoration's second argument.
        int offsetDp = 72;
        int offset = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offsetDp, getResources().getDisplayMetrics());
        addItemDecoration(new SpacingDecoration(0, offset));

        return view;
    }


    @Override
    public int getDefaultItemWidth() {
        // 100 dp as whole pixels; density 1.5 gives 150.
        return (int) (getContext().getResources().getDisplayMetrics().density * 100f);
    }

    @Override
    public ChatEvent getPresenter() {
        return presenter;
    }

    @Override
    public SectionedAdapter createAdapter() {
        SectionedAdapter adapter = new FeedFetchTask(this.getContext(), academyLevel, null);
        adapter.setOnItemClickListener((ItemClickListener) (id) -> {
            // CONCEPT is the only level treated as having no child level; every other level opens
            // a deeper academy screen.
            boolean hasNextChild = academyLevel != AcademyLevel.CONCEPT;
            // At the DOMAIN level, the item whose id is marked test-prep opens practice instead of
            // a subject.
            if (academyLevel == AcademyLevel.DOMAIN && id.getId() == /*test-prep=*/999) {
                AnalyticsManager.getInstance()
                        .newEvent("Select Test Prep").submit();
                startActivity(new Intent(getContext(), PracticeActivity.class));
            } else if (hasNextChild) {
                AcademyLevel level;
                AnalyticsManager.AnalyticsEvent event;
                // Maps DOMAIN to SUBJECT, SUBJECT to UNIT and UNIT to CONCEPT, each with its own
                // event name and attribute keys; any other level returns without logging or
                // navigating.
                switch (academyLevel) {
                    case DOMAIN:
                        level = AcademyLevel.SUBJECT;
                        event = AnalyticsManager.getInstance().newEvent("Academy Select Parent Subject");
                        event.putAttribute("subject_id", id.getId());
                        event.putAttribute("subject", id.getName());
                        event.submit();
                        break;
                    case SUBJECT:
                        level = AcademyLevel.UNIT;
                        event = AnalyticsManager.getInstance().newEvent("Academy Select Child Subject");
                        event.putAttribute("subject_id", id.getId());
                        event.putAttribute("subject", id.getName());
                        event.submit();
                        break;
                    case UNIT:
                        level = AcademyLevel.CONCEPT;
                        event = AnalyticsManager.getInstance().newEvent("Academy Select Unit");
                        event.putAttribute("unit_id", id.getId());
                        event.putAttribute("unit", id.getName());
                        event.submit();
                        break;
                    default: return;
                }
                // Reopens the academy screen for the clicked item, one level down.
                startActivity(GotItAcademyActivity.createIntent(getContext(), id, level));
            } else {
                AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("Academy Select Concept");
                event.putAttribute("concept_id", id.getId());
                event.putAttribute("concept", id.getName());
                event.submit();
                // At the CONCEPT level the clicked item must be a Concept, or this cast throws
                // ClassCastException.
                startActivity(GotItAcademySubjectActivity.createIntent(this.getContext(), (Concept)id));
            }
        });
        return adapter;
    }

    /**
     * No footer is shown under the list.
     */
    @Override
    public View createFooterView(ViewGroup container) { return null; }

    @Override
    public void setUserVisibleHint(boolean isFromForeground) {
        super.setUserVisibleHint(isFromForeground);
        // Only becoming visible is handled here; becoming hidden does nothing beyond the base
        // class.
        if(isFromForeground) {
            LOG.infoFormat("Visible");
            presenter.onVisible();
        }
    }

    /**
     * Swiping is disabled for every direction and position.
     */
    @Override
    public boolean canSwipe(int direction, int position) { return false; }
}
