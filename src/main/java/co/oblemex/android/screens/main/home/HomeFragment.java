/*
 * A HomePresenter, created with this fragment as its view, drives the account header, session
 * list, call-to-action banner and notification icon through the HomeView callbacks below.
 * onCreateView connects user taps to navigation and analytics. The intro text, the intro button
 * label and the video name reported when that button is tapped are all chosen from the same
 * feature flags, checked in the same order. Those two places must change together.
 */
package co.oblemex.android.screens.main.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;
import co.oblemex.android.screens.chat.expert.ExpertChatActivity;
import co.oblemex.android.screens.chat.livefeed.LiveFeedChatActivity;
import co.oblemex.android.screens.livefeed.LiveFeedActivity;
import co.oblemex.android.screens.main.MainActivity;
import co.oblemex.android.screens.main.home.views.HomeAccountView;
import co.oblemex.android.screens.main.home.views.HomeSessionListView;
import co.oblemex.android.screens.myhistory.MyHistoryActivity;
import co.oblemex.android.screens.notification.NotificationActivity;
import co.oblemex.android.screens.nuf.VideoIntroActivity;
import co.oblemex.android.screens.settings.SettingsActivity;
import co.oblemex.android.views.CTABannerView;

import gotit.Account;
import gotit.ActionHandler;
import gotit.AnalyticsManager;
import gotit.HomePresenter;
import gotit.HomeView;
import gotit.LifecycleMarker;
import gotit.Logger2;
import gotit.Question;
import gotit.ServiceLocator;
import gotit.User;

import java.util.List;
import co.oblemex.android.screens.a_base.BaseMVPFragment;
import gotit.Promoted;

public class HomeFragment extends BaseMVPFragment<LifecycleMarker> implements HomeView {

    /**
     * Shared logger with the HOME tag and a cleared context. It records clicks and subscription
     * errors.
     */
    public static final Logger2 homeLogger = Logger2.create().tag("HOME").clearContext();

    @BindView(R.id.home_view) public HomeAccountView mHomeAccountView;

    @BindView(R.id.text_video_intro) public TextView mTextVideoIntro;
    @BindView(R.id.btn_what_is_got_it) public TextView mTextVideoIntroButton;

    @BindView(R.id.cta) public CTABannerView mCTABannerView;
    @BindView(R.id.home_session) public HomeSessionListView mHomeSessionView;

    public Menu optionsMenu;
    /**
     * Created in the field initializer, before any view exists. getPresenter returns it as the
     * LifecycleMarker the base class is typed on.
     */
    public HomePresenter presenter = new HomePresenter(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frag_home, container, false);
        ButterKnife.bind(this, root);
        setHasOptionsMenu(true);

        // Flags are checked in order: "english-subject" wins over "ask_flow_photo_recognition",
        // and a user with neither gets the trio texts. For example, a user with both flags sees
        // the writing text. Errors are only logged, which leaves the layout's own text in place.
        ServiceLocator.getInstance().getAccountRepository().getUser().subscribe(user -> {
            if (user.hasFeature("english-subject")) {
                mTextVideoIntro.setText(R.string.home_what_new_writing);
                mTextVideoIntroButton.setText(R.string.home_what_new_button);
            } else if (user.hasFeature("ask_flow_photo_recognition")) {
                mTextVideoIntro.setText(R.string.home_what_new);
                mTextVideoIntroButton.setText(R.string.home_what_new_button);
            } else {
                mTextVideoIntro.setText(R.string.home_what_new_trio);
                mTextVideoIntroButton.setText(R.string.home_what_new_trio_button);
            }
        }, error -> homeLogger.debugFormat(error.toString()));

        // Same tab index 3 that the empty academy screen's store button selects.
        mHomeAccountView.setOnSessionClick(() -> ((MainActivity) getActivity()).selectTab(3));

        mHomeSessionView.setOnAskClickListener(() -> {
            homeLogger.infoFormat("OnAskClick");
            ((MainActivity) getActivity()).launchAsk();
        });

        // Questions in the "demo_sessions" list open the live-feed chat. Any other session type
        // opens the expert chat.
        mHomeSessionView.setOnQuestionClickListener((sessionType, question) -> {
            homeLogger.infoFormat("Click on question: %s", question.getTitle());

            if ("demo_sessions".equals(sessionType)) {
                startLiveFeedChat(question);
            } else {
                startExpertChat(question);
            }
        });

        mHomeSessionView.setOnMoreClick(() -> {
            homeLogger.infoFormat("More clicked");

            // Asks the presenter which list is shown. "demo_sessions" leads to LiveFeedActivity,
            // and anything else leads to MyHistoryActivity.
            if ("demo_sessions".equals(presenter.getFirstItemId())) {
                startActivityWithExtras(LiveFeedActivity.class);
            } else {
                startActivityWithExtras(MyHistoryActivity.class);
            }
        });

        mCTABannerView.setCloseListener(() -> {
            // Records the close through putData before hiding the banner. A close action with the
            // home source is then reported.
            putData(2, true);
            mCTABannerView.setVisibility(View.GONE);

            AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("cta_banner_action");
            event.putAttribute("action", "close");
            event.putAttribute("source", "home_view");
            event.submit();
        });

        // The banner's action string is logged, then sent as the analytics action, then passed to
        // ActionHandler.handle with this fragment's context.
        mCTABannerView.setOnCTAClickListener(action -> {
            homeLogger.infoFormat("Click on CTA banner: %s", action);

            AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("cta_banner_action");
            event.putAttribute("action", action);
            event.putAttribute("source", "home_view");
            event.submit();

            ActionHandler.handle(getContext(), action);
        });

        setHasOptionsMenu(true);

        return root;
    }

    @Override
    public LifecycleMarker getPresenter() {
        return presenter;
    }

    @OnClick(R.id.btn_what_is_got_it)
    public void onWhatIsGotItClicked() {
        // blockingFirst holds up the click handler until the repository emits a user.
        User user = (User)ServiceLocator.getInstance().getAccountRepository().getUser().blockingFirst();
        // Same order as in onCreateView: "english-subject" gives "demo_writing", photo recognition
        // gives "ocrdemo", and otherwise the video is "demo".
        String video = user.hasFeature("english-subject") ? "demo_writing" : user.hasFeature("ask_flow_photo_recognition") ? "ocrdemo" : "demo";
        AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("launched video");
        event.putAttribute("source", "home_view");
        event.putAttribute("video", video);
        event.submit();

        startActivityWithExtras(VideoIntroActivity.class);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_home, menu);
        optionsMenu = menu;

        // Sets the icon from the unread count as soon as the menu exists, because optionsMenu was
        // null for any earlier call.
        setHasNotification(Account.getUnreadNotificationCount() > 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_notification) {
            // Switches to the no-unread icon at once on tap, before the notification screen opens.
            item.setIcon(R.drawable.vector_ic_notification_unnoti);
            startActivityWithExtras(NotificationActivity.class);
        } else if (id == R.id.action_settings) {
            startActivityWithExtras(SettingsActivity.class);
        }

        // Every item, including the two handled here, falls through to super, so the result is
        // whatever the superclass returns.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        // Refreshes only when the menu becomes visible over a view that exists; a page made
        // visible before its view is created loads on its start.
        if (visible && getView() != null) {
            presenter.refreshIfLoaded();
        }
    }

    public void startLiveFeedChat(Question question) {
        // Passes only the question id, as the "selected_question" extra.
        startActivityWithExtras(LiveFeedChatActivity.class, "selected_question", question.getQuestionId());
    }

    public void startExpertChat(Question question) {
        // Builds the intent with ExpertChatActivity.createRoutedIntent and marks the source as
        // "open_from_history".
        startActivity(ExpertChatActivity.createRoutedIntent(getContext(), question.getQuestionId(), "open_from_history"));
    }

    @Override
    public void showAccount(String avatarUrl, String name, int grade) {
        mHomeAccountView.setAvatar(avatarUrl);
        mHomeAccountView.setName(name);
        mHomeAccountView.setGrade(grade);
    }

    @Override
    public void showSessionBalance(int balance) {
        mHomeAccountView.setSessionBalance(balance);
    }

    @Override
    public void setBalanceHidden(boolean hidden) {
        mHomeAccountView.setBalanceHidden(hidden);
    }

    @Override
    public void setTrioBadgeHidden(boolean hidden) {
        mHomeAccountView.setTrioBadgeHidden(hidden);
    }

    @Override
    public void setHasNotification(boolean hasNoti) {
        // Either guard makes the call do nothing: the menu is not created yet, or it lacks the
        // notification item.
        if (optionsMenu == null) return;

        MenuItem item = optionsMenu.findItem(R.id.action_notification);
        if (item == null) return;

        // Posting to the UI thread lets presenter callbacks arriving on other threads update the
        // icon.
        getActivity().runOnUiThread(() -> {
            item.setIcon(hasNoti ?
                    R.drawable.vector_ic_notification_noti : R.drawable.vector_ic_notification_unnoti);
        });
    }

    @Override
    public void showSessions(String itemId, String name, List<Question> items) {
        mHomeSessionView.setTitle(name);
        mHomeSessionView.setHomeItems(itemId, items);
    }

    @Override
    public void setLoading(boolean isRefreshing) {
        mHomeSessionView.setLoading(isRefreshing);
    }

    @Override
    public void setCtaVisible(boolean show) {
        // GONE rather than INVISIBLE, so a hidden banner takes no layout space.
        mCTABannerView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showCtaBanner(Promoted banner) {
        // Copies every banner field into the view. The style call takes the type and all three
        // colors together.
        mCTABannerView.setStyleByType(banner.getStyleType(), banner.getBackgroundColor(), banner.getTitleColor(), banner.getButtonColor());
        mCTABannerView.setTitle(banner.getTitle());
        mCTABannerView.setSubtitle(banner.getSubtitle());
        mCTABannerView.setImage(banner.getImage());
        mCTABannerView.setAction(banner.getAction());
    }

    @Override
    public void showWalkthrough() {
        ((MainActivity) getActivity()).showSolverBotWalkthrough();
    }
}
