/*
 * Base screen for picking a subject from a list fetched over the network; subclasses decide what
 * the chosen subject leads to. onCreate binds views, attaches the adapter with extra spacing on
 * the first and last rows, registers the click handler and starts the subjects request, whose list
 * goes to showSubjects. A click highlights the row at once. After 300 ms it refreshes
 * AskFlowManager and calls onSubjectSelected only if canContinue is true. clickPending lets only
 * one click per visit start that delayed step.
 */
package co.oblemex.android.screens.ask.choose_subject;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.oblemex.android.R;
import co.oblemex.android.screens.ask.a_helper.BaseAskActivity;

import gotit.AskFlowManager;
import gotit.Logger2;
import gotit.RxUtils;
import gotit.ServiceLocator;
import gotit.TopicItem;

import java.util.List;

public abstract class BaseChooseSubjectActivity extends BaseAskActivity {
    public static final Logger2 LOG = Logger2.create().tag("CHOOSESUBJECT").build();
    public ChooseSubjectAdapter adapter;

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    /**
     * Set by the first click and cleared only in onResume.
     */
    public boolean clickPending = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_choose_subject);
        ButterKnife.bind(this);

        // Set up the toolbar
        mToolbar.setNavigationIcon(R.drawable.vector_ic_arrow_back);
        setSupportActionBar(mToolbar);
        adapter = new ChooseSubjectAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // Adds the spacing_dp32 offset above position 0 and below the last position. With a single
        // row, that row gets both offsets.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getLayoutManager().getPosition(view);
                if (position == 0) {
                    outRect.top = getResources().getDimensionPixelOffset(R.dimen.spacing_dp32);
                }
                if (position == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = getResources().getDimensionPixelOffset(R.dimen.spacing_dp32);
                }
            }
        });
        adapter.setListener(topic -> {
            LOG.infoFormat("click on: %s, %s", topic.getTitle(), topic.getTid());
            // The highlight moves before the pending check. A second tap during the delay still
            // highlights its own row, but onSubjectSelected receives the first tapped topic.
            adapter.setSelectedId(topic.getTid());
            if (clickPending) {
                return;
            }
            clickPending = true;
            // Posted through the RecyclerView's handler, so it runs on the main thread 300 ms
            // later. If canContinue is false, nothing further happens and clickPending stays true
            // until the next onResume, so later taps only move the highlight.
            mRecyclerView.postDelayed(() -> {
                AskFlowManager.getInstance().update();
                if (!AskFlowManager.getInstance().canContinue()) {
                    return;
                }
                onSubjectSelected(topic);
            }, 300);
        });
        // The subject list reaches the adapter only through showSubjects. An error is only logged,
        // so the list stays empty.
        ServiceLocator.getInstance()
                .getNetwork()
                .getSubjects()
                .compose(bindToLifecycle())
                .compose(RxUtils.ioToMain())
                .subscribe(this::showSubjects, e ->  LOG.infoThrowable(e, "getSubjects"));
        setupActionBar();

        initBalanceView();
    }

    public abstract void onSubjectSelected(TopicItem item);

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to this screen, for example from the screen a subclass opened, allows a new
        // selection.
        clickPending = false;
        trackScreenView();
        if (canUsePhotoRecognition()) {
            trackView("subject_selection");
        }
    }

    public final void showSubjects(List<TopicItem> items) {
        // The preselected id comes from the launching intent's selected_subject_id extra. Without
        // that extra it is -1, which highlights no row unless some topic's tid is -1.
        adapter.setSubjects(items, getIntent().getIntExtra("selected_subject_id", -1));
    }

}
