/*
 * Shows the test-prep screen as a banner above a horizontal list of prep items, and serves as the
 * view for a presenter that calls showBanner, showPrepList and setLoading. onCreateView inflates
 * and binds the layout, then installs a click handler on the list. A click opens the SAT or ACT
 * prep activity according to the item's type and submits a selection analytics event. The
 * presenter is built with this fragment during field initialisation and is returned from
 * getPresenter.
 */
package co.oblemex.android.screens.main.practice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.oblemex.android.R;
import co.oblemex.android.screens.main.practice.views.PracticeBannerView;
import co.oblemex.android.screens.main.practice.views.PracticeListView;
import co.oblemex.android.screens.testprep.ACTPrepActivity;
import co.oblemex.android.screens.testprep.SATPrepActivity;

import gotit.AnalyticsManager;
import gotit.Logger2;
import gotit.PracticePresenter;
import gotit.PracticePresenterImpl;
import gotit.PracticeView;
import gotit.PrepItem;
import gotit.StringUtils;

import java.util.List;
import co.oblemex.android.screens.a_base.BaseMVPFragment;

public class PracticeFragment extends BaseMVPFragment<PracticePresenter> implements PracticeView {

    @BindView(R.id.banner) public PracticeBannerView mPracticeBannerView;
    @BindView(R.id.list) public PracticeListView mPracticeListView;

    /**
     * The view callbacks it drives use the banner and list fields, and those fields hold views
     * only after onCreateView has bound the layout.
     */
    public PracticePresenterImpl presenter = new PracticePresenterImpl(this);

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_practice, container, false);
        ButterKnife.bind(this, view);

        mPracticeListView.setOnPrepClickListener(prepItem -> {
            // Items with no type are ignored entirely: no activity starts and no event is sent.
            if (StringUtils.isEmpty(prepItem.type)) return;

            // Stays empty for any type other than sat and act, so such a click starts no activity
            // but still submits the event with an empty subject name.
            String subjectName = "";
            if ("sat".equals(prepItem.type)) {
                startActivityWithExtras(SATPrepActivity.class);
                subjectName = "SAT PREP";
            } else if ("act".equals(prepItem.type)) {
                startActivityWithExtras(ACTPrepActivity.class);
                subjectName = "ACT PREP";
            }

            AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("Select Test Prep Subject");
            event.putAttribute("subject_name",subjectName);
            event.submit();
        });
        return view;
    }

    @Override public void showBanner(String title, String subtitle) {
        mPracticeBannerView.setTitle(title);
        mPracticeBannerView.setSubtitle(subtitle);
    }

    // Builds the screen's logger; the instance itself is not kept.
    static {
        Logger2.create().tag("PRACTICE").clearContext();
    }

    @Override public PracticePresenter getPresenter() {
        return presenter;
    }

    @Override public void showPrepList(String title, List<PrepItem> prepItems) {
        mPracticeListView.setTitle(title);
        mPracticeListView.setPrepItems(prepItems);
    }

    @Override public void setLoading(boolean flagLoading) {
        mPracticeListView.setLoading(flagLoading);

    }

}
