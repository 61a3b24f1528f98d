/*
 * Runs the home screen: a four-tab pager (home, unlock, academy, store) with a camera button, plus
 * routing of launch intents and sticky question events to tabs, other screens or an expert chat.
 * onCreate binds views, loads the current user's feature flags, builds the pager and its
 * listeners, and calls handleIntent last; onNewIntent swaps in the new intent and calls it again.
 * EventBus registration follows onResume and onPause, so feature-change and question events arrive
 * only while the screen is resumed. walkthroughShowing and pendingPopup together hold back a store
 * popup while the solver bot walkthrough is up and release it on dismissal.
 */
package co.oblemex.android.screens.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseActivity;
import co.oblemex.android.screens.ask.camera.AskCameraActivity;
import co.oblemex.android.screens.ask.choose_domain.ChooseDomainAskActivity;
import co.oblemex.android.screens.ask.choose_stem_session_type.ChooseStemSessionTypeActivity;
import co.oblemex.android.screens.ask.solver_bot.SolverBotWalkthroughDialog;
import co.oblemex.android.screens.myhistory.MyHistoryActivity;
import co.oblemex.android.screens.testprep.ACTPrepActivity;
import co.oblemex.android.screens.testprep.SATPrepActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import gotit.AccessibilityHelper;
import gotit.Account;
import gotit.AnalyticsManager;
import gotit.AppBootstrap;
import gotit.AppPrefs;
import gotit.BillingManager;
import gotit.CollectionUtils;
import gotit.DeepLinkRouter;
import gotit.DynamicStoreData;
import gotit.FeatureFlags;
import gotit.Logger2;
import gotit.MainPagerAdapter;
import gotit.Preferences;
import gotit.PurchaseOption;
import gotit.RxUtils;
import gotit.SelectedQuestionEvent;
import gotit.ServiceLocator;
import gotit.SessionManager;
import gotit.StringUtils;
import gotit.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import gotit.EnabledFeatureChangedEvent;
import gotit.LiveFeedFragment;

public class MainActivity extends BaseActivity {

    /**
     * One logger for the class, tagged "Main"; anonymous listeners reach it through getLogger.
     */
    public static final Logger2 LOG = Logger2.create().tag("Main").clearContext();

    public MainPagerAdapter pagerAdapter;
    public boolean walkthroughShowing = false;
    /**
     * Holds at most one popup; a later popup queued during the same walkthrough replaces the
     * earlier one.
     */
    public DynamicStoreData pendingPopup = null;
    public boolean showAcademy;
    /**
     * Holds the current user, read in onCreate and again on each feature-change event; launchAsk
     * and launchCameraAsk read its flags, so they rely on onCreate having run.
     */
    public User features;

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.tabs)
    public TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    public ViewPager mViewPager;
    @BindView(R.id.button_camera)
    public FloatingActionButton mFabButton;

    public static Logger2 getLogger() {
        return LOG;
    }

    /**
     * True only when the text parses as a long above zero: "42" gives true, "0" and "-5" give
     * false, and "abc" or a value past Long.MAX_VALUE throws NumberFormatException, which is
     * caught here, so the result is false.
     */
    public final boolean isPositiveId(String idStr) {
        if (!StringUtils.isEmpty(idStr) && idStr != null) {
            try {
                long id = Long.parseLong(idStr);
                if (id > 0) return true;
            } catch (Exception e) {
                // Not a number: treated as no id
            }
        }
        return false;
    }

    /**
     * Maps a display view name to one action: tab switches use index 0 for live_feed_view, 1 for
     * quiz_view and 3 for storefront_view, while academy is selected by name. "home_view", empty
     * names and unknown names do nothing.
     */
    public void initView(String displayView) {
        LOG.infoFormat("Init VIEW %s", displayView);

        if (!StringUtils.isEmpty(displayView)) {
            switch (displayView) {
                case "home_view":
                    break;

                case "camera_view":
                    launchCameraAsk();
                    break;

                case "live_feed_view":
                    selectTab(0);
                    break;

                case "quiz_view":
                    selectTab(1);
                    break;

                case "got_it_academy":
                    selectTabByName("got_it_academy");
                    break;

                case "history_view":
                    openScreen(MyHistoryActivity.class);
                    break;

                case "test_prep_view":
                    Intent openSATPrep = new Intent(this, SATPrepActivity.class);
                    // The test prep screens receive canShowModal from the current intent,
                    // defaulting to true when it is absent.
                    openSATPrep.putExtra("canShowModal", getIntent().getBooleanExtra("canShowModal", true));
                    startActivity(openSATPrep);
                    break;

                case "test_prep_act_view":
                    Intent openACTPrep = new Intent(this, ACTPrepActivity.class);
                    openACTPrep.putExtra("canShowModal", getIntent().getBooleanExtra("canShowModal", true));
                    startActivity(openACTPrep);
                    break;

                case "storefront_view":
                    selectTab(3);
                    break;
            }
        }
    }

    public final String getTabTitle(int tabIndex) {
        // Indexes the resource array directly, so the array order must match the pager's tab
        // order, and an index past its end throws ArrayIndexOutOfBoundsException.
        String[] stringArray = getResources().getStringArray(R.array.main_tab_titles);
        return stringArray[tabIndex];
    }

    public final String getAccessibilityTabTitle(int tabIndex) {
        String[] stringArray = getResources().getStringArray(R.array.accessibility_main_tab_titles);
        return stringArray[tabIndex];
    }

    /**
     * Each known index sends its own appearance event, then one "select_tab" event with view_id.
     * Index 3 sends the same appearance event as index 0 and also reports the credit popup; an
     * index outside 0 to 3 sends only "select_tab" with an empty view_id.
     */
    public final void trackTabAppeared(int tabIndex) {
        String tabName = "";
        switch (tabIndex) {
            case 0:
                AnalyticsManager.getInstance().newEvent("home_view did appear").submit();
                tabName = "home";
                break;
            case 1:
                AnalyticsManager.getInstance().newEvent("web_quiz_view did appear").submit();
                tabName = "unlock";
                break;
            case 2:
                AnalyticsManager.getInstance().newEvent("got_it_academy did appear").submit();
                tabName = "got_it_academy";
                break;
            case 3:
                AnalyticsManager.getInstance().newEvent("home_view did appear").submit();
                tabName = "store";
                trackCreditPopup();
                break;
        }

        AnalyticsManager.AnalyticsEvent tabTag = AnalyticsManager.getInstance().newEvent("select_tab");
        tabTag.withoutDefaults();
        tabTag.putAttribute("view_id", tabName);
        tabTag.submit();
    }

    public static void notifyTabAppeared(MainActivity activity, int tabIndex) {
        activity.trackTabAppeared(tabIndex);
    }

    public static void notifyTabTitle(MainActivity activity, int tabIndex) {
        activity.updateTitle(tabIndex);
    }

    public final void updateTitle(int tabIndex) {
        // With accessibility on, the title comes from the accessibility title array instead of the
        // visible one; both arrays are indexed the same way.
        if (AccessibilityHelper.getInstance().isEnabled()) {
            setTitle(getAccessibilityTabTitle(tabIndex));
        } else {
            setTitle(getTabTitle(tabIndex));
        }
    }

    public static void onWalkthroughDismissed(MainActivity activity) {
        activity.showPendingPopup();
    }

    public final void showPendingPopup() {
        // Returns unless a walkthrough was flagged, so repeated calls do nothing.
        if (!walkthroughShowing) return;

        // Cleared before showPopup so the popup goes to the base class instead of being queued
        // again in pendingPopup.
        walkthroughShowing = false;
        if (pendingPopup != null) {
            showPopup(pendingPopup);
            pendingPopup = null;
        }
    }

    @OnClick(R.id.button_camera)
    public void nextToCameraScreen() {
        launchAsk();
    }

    public final void registerGcmToken() {
        String token = AppPrefs.getPushNotificationToken();
        LOG.infoFormat("GCM Push Token: " + token);

        // The outcome is only logged; a failure is not retried here.
        ServiceLocator.getInstance().getPreferences().registerToken(token).compose(RxUtils.ioToMain()).subscribe(response -> {
            LOG.infoFormat("GCM register successful");
        }, error -> {
            LOG.infoThrowable(error,"GCM register fail");
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        // The toolbar's content description is filled only when one of these flags is on and
        // accessibility is off.
        if ((FeatureFlags.isAuthorizationEnabled() || FeatureFlags.isDebugInfoEnabled()) && !AccessibilityHelper.getInstance().isEnabled()) {
            mToolbar.setContentDescription(Preferences.getString("Authorization", "") + "|||" + Account.getAuthToken());
        }

        registerGcmToken();

        AppBootstrap.setupBilling(this);
        BillingManager.connect();
        // Must run before the pager is built, since showAcademy comes from these flags and the
        // adapter takes it at construction.
        features = ServiceLocator.getInstance().getAccountRepository().getCurrentUser().get();
        showAcademy = !features.isFeatureEnabled("academy");

        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), showAcademy);
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int tabIndex) {
                getLogger().infoFormat("Switch to Tab #" + tabIndex);
                notifyTabAppeared(MainActivity.this, tabIndex);
                // The camera button is hidden only on tab 1.
                mFabButton.setVisibility(tabIndex == 1 ? View.GONE : View.VISIBLE);
                notifyTabTitle(MainActivity.this, tabIndex);
            }
        });
        // onPageSelected does not fire for the first page, so its title is set here.
        updateTitle(0);
        // getTabAt(0) through getTabAt(3) must all exist, so the adapter has to yield at least
        // four pages; a missing tab here gives a NullPointerException.
        mTabLayout.getTabAt(0).setIcon(R.drawable.selector_ic_home);
        mTabLayout.getTabAt(0).setContentDescription(R.string.accessibility_home_page);
        mTabLayout.getTabAt(1).setIcon(R.drawable.selector_ic_quiz);
        mTabLayout.getTabAt(1).setContentDescription(R.string.accessibility_unlock);
        mTabLayout.getTabAt(2).setIcon(R.drawable.selector_ic_academy);
        mTabLayout.getTabAt(2).setContentDescription(R.string.accessibility_academy);
        mTabLayout.getTabAt(3).setIcon(R.drawable.selector_ic_store);
        mTabLayout.getTabAt(3).setContentDescription(R.string.accessibility_storefront);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            private long lastSelectTime = 0;

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Resetting here makes the first reselect after returning to a tab start a new 500
                // ms window.
                lastSelectTime = 0;
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Example: a reselect at 1000 ms stores 1000; another at 1300 ms is 300 ms later,
                // so tab 2 scrolls to top and the time resets to 0. At 1700 ms instead, the gap is
                // 700 ms, so 1700 is stored. With lastSelectTime at 0, the gap is always large.
                if (System.currentTimeMillis() - lastSelectTime <500) {
                    // Reselected twice within 500 ms
                    if (tab.getPosition() == 2) {
                        // Takes the fragment manager's fragment at the tab's index; only a
                        // LiveFeedFragment there is scrolled, and anything else is left alone.
                        Fragment  f = getSupportFragmentManager().getFragments().get(tab.getPosition());
                        if (f instanceof LiveFeedFragment) {
                            ((LiveFeedFragment) f).scrollToTop();
                        }
                    }
                    lastSelectTime = 0;
                }
                else {
                    lastSelectTime = System.currentTimeMillis();
                }
                LOG.infoFormat("tab onTabReselected = %s", tab.getPosition());
            }
        });

        // Runs last because selectTab needs the pager and adapter set up above.
        handleIntent();
    }

    @Override
    public void onDestroy() {
        // Billing is disconnected and, when an instance exists, its client is released and its
        // inventory cleared before the base class tears down.
        BillingManager.disconnect();
        AppBootstrap.unsubscribePrivate();
        if (BillingManager.getInstance() != null) {
            BillingManager.getInstance().getBillingClient().release();
            BillingManager.getInstance().getInventory().clear();
        }
        super.onDestroy();
    }

    @Subscribe
    public void onEnabledFeatureChangedEvent(EnabledFeatureChangedEvent event) {
        features  = ServiceLocator.getInstance().getAccountRepository().getCurrentUser().get();
        showAcademy = !features.isFeatureEnabled("academy");

        if (pagerAdapter != null) {
            // Pager changes are posted to the UI thread, since EventBus delivers a plain
            // subscriber on the posting thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pagerAdapter.setShowAcademy(showAcademy);
                    pagerAdapter.refresh();

                    // Icons are reapplied after the adapter refresh, using the same index-to-icon
                    // mapping as onCreate.
                    mTabLayout.getTabAt(0).setIcon(R.drawable.selector_ic_home);
                    mTabLayout.getTabAt(1).setIcon(R.drawable.selector_ic_quiz);
                    mTabLayout.getTabAt(2).setIcon(R.drawable.selector_ic_academy);
                    mTabLayout.getTabAt(3).setIcon(R.drawable.selector_ic_store);
                }
            });
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first, since handleIntent reads getIntent(); without it the extras
        // of the earlier intent would be handled again.
        setIntent(intent);
        handleIntent();
    }

    @Subscribe(sticky = true)
    public void onOpenQuestionEvent(SelectedQuestionEvent event) {
        // Removed before handling so the sticky event is not delivered again at the next register
        // in onResume.
        EventBus.getDefault().removeStickyEvent(SelectedQuestionEvent.class);
        // A positive question id opens the expert chat and ignores the display view; otherwise a
        // non-empty display view goes to initView.
        if (isPositiveId(event.getQuestionId())) {
            startExpertChat(event.getQuestionId(), event.getTitle(), event.getSource());
        } else {
            if (!StringUtils.isEmpty(event.getDisplayView())) {
                String view = event.getDisplayView();
                // These display views need no extra handling here
                if (view.equalsIgnoreCase("display_store")) {
                } else if (view.equalsIgnoreCase("display_testPrep")) {
                } else if (view.equalsIgnoreCase("display_testPrep_act")) {
                }
                initView(event.getDisplayView());
            }
        }
    }

    @Override
    public void onPause() {
        // Paired with register in onResume; sticky events posted in the meantime arrive on the
        // next register.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        AppBootstrap.connect();

        if (AccessibilityHelper.getInstance().isEnabled()) {
            mToolbar.setFocusableInTouchMode(true);
        }
    }

    public final void handleIntent() {
        Intent intent = getIntent();
        // "tab" wins when both extras are present.
        if (intent.hasExtra("tab")) {
            int tabIndex = intent.getIntExtra("tab", 0);
            selectTab(tabIndex);
        } else if (intent.hasExtra("tab_name")) {
            String name = intent.getStringExtra("tab_name");
            selectTabByName(name);
        }


        // A deep link that DeepLinkRouter opens ends handling here, so no initial-view event is
        // sent and initView is skipped; tab selection above has already happened.
        if (intent.hasExtra("EXTRA_DEEPLINK") && DeepLinkRouter.open(this, intent.getStringExtra("EXTRA_DEEPLINK"))) {
            return;
        }

        // Example: createTabViewIntent(ctx, 3, "history_view") selects tab 3 above, then reports
        // "history_view" and opens MyHistoryActivity; without the extra, "home_view" is reported
        // and no view opens.
        if (intent.hasExtra("EXTRA_INIT_VIEW")) {
            AnalyticsManager.AnalyticsEvent openEvent = AnalyticsManager.getInstance().newEvent("RUF Initial View");
            openEvent.putAttribute("initial_view", intent.getStringExtra("EXTRA_INIT_VIEW"));
            openEvent.submit();

            initView(intent.getStringExtra("EXTRA_INIT_VIEW"));
        } else {
            AnalyticsManager.AnalyticsEvent openEvent = AnalyticsManager.getInstance().newEvent("RUF Initial View");
            openEvent.putAttribute("initial_view", "home_view");
            openEvent.submit();
        }
    }

    public void showSolverBotWalkthrough() {
        // Guards against a second dialog; the flag is set before show so that popups arriving
        // meanwhile are queued by showPopup.
        if (walkthroughShowing) return;

        walkthroughShowing = true;
        SolverBotWalkthroughDialog dialog = SolverBotWalkthroughDialog.newInstance();
        dialog.setListener(new SolverBotWalkthroughDialog.FinishListener() {
            @Override
            public void onFinished() {
                // Dismissal releases any queued popup through showPendingPopup.
                dialog.dismiss();
                onWalkthroughDismissed(MainActivity.this);
            }
        });
        dialog.show(getSupportFragmentManager(), "solver_bot_walkthrough_dialog");
    }


    public void launchAsk() {

        AnalyticsManager.AnalyticsEvent pressAskEvent = AnalyticsManager.getInstance().newEvent("launched ask");
        pressAskEvent.putAttribute("source", "home_view");
        pressAskEvent.submit();

        // With english-subject on, the user picks a domain first; otherwise the camera path runs,
        // which sends its own "launched ask" event too.
        if (features.isFeatureEnabled("english-subject")) {
            openScreen(ChooseDomainAskActivity.class);
        } else {
            launchCameraAsk();
        }
    }

    public void launchCameraAsk() {

        AnalyticsManager.AnalyticsEvent pressAskEvent = AnalyticsManager.getInstance().newEvent("launched ask");
        pressAskEvent.putAttribute("source", "home_view");
        pressAskEvent.submit();

        // concept-clinic adds a session type choice before the camera screen.
        if (features.isFeatureEnabled("concept-clinic")) {
            openScreen(ChooseStemSessionTypeActivity.class);
        } else {
            openScreen(AskCameraActivity.class);
        }
    }

    public void selectTab(int tabIndex) {
        // Only 0 to 3 move the pager, without smooth scrolling; any other index is ignored.
        switch (tabIndex) {
            case 0:
                mViewPager.setCurrentItem(0, false);
                break;
            case 1:
                mViewPager.setCurrentItem(1, false);
                break;
            case 2:
                mViewPager.setCurrentItem(2, false);
                break;
            case 3:
                mViewPager.setCurrentItem(3,false);
                break;
        }
    }

    public void selectTabByName(String tabName) {
        // tabName must be non-null, as a switch on a null String throws NullPointerException.
        // "unlock" and "test_prep" both open tab 1, and unknown names are ignored.
        switch (tabName) {
            case "home":
                selectTab(0);
                break;
            case "unlock":
                selectTab(1);
                break;
            case "test_prep":
                selectTab(1);
                break;
            case "got_it_academy":
                selectTab(2);
                break;
            case "store":
                selectTab(3);
                break;
        }
    }

    @Override
    public void showPopup(DynamicStoreData popup) {
        // While the walkthrough is up, the popup is queued, replacing any earlier one, and later
        // shown by showPendingPopup.
        if (walkthroughShowing) {
            this.pendingPopup = popup;
        } else {
            super.showPopup(popup);
        }
    }

    public final void trackCreditPopup() {
        SessionManager sessionManager = ServiceLocator.getInstance().getSession().getProvider().get();

        // Offer names are gathered into a plain list, so with no offers the event carries an empty
        // list; storeData itself must be non-null.
        DynamicStoreData storeData = sessionManager.getStoreData();
        List<String> offers = new ArrayList<>();

        if (!CollectionUtils.isEmpty(storeData.getOffers())) {
            for (PurchaseOption option : storeData.getOffers()) {
                offers.add(option.getName());
            }
        }

        AnalyticsManager.AnalyticsEvent pushTapLaunchedProductEvent = AnalyticsManager.getInstance().newEvent("View Credit Purchase Popup");
        pushTapLaunchedProductEvent.putAttribute("offers", offers);
        pushTapLaunchedProductEvent.putAttribute("title", storeData.getTitle());
        pushTapLaunchedProductEvent.putAttribute("text", storeData.getText());
        pushTapLaunchedProductEvent.putAttribute("type", "tab");

        pushTapLaunchedProductEvent.submit();


    }

    public static final Intent createDeepLinkIntent(Context context, final String displayView, final String deepLinkId) {
        Intent openMainIntent = new Intent(context, MainActivity.class);
        if (!StringUtils.isEmpty(displayView)) openMainIntent.putExtra("EXTRA_INIT_VIEW", displayView);
        if (!StringUtils.isEmpty(deepLinkId)) openMainIntent.putExtra("EXTRA_DEEPLINK", deepLinkId);
        // NEW_TASK with CLEAR_TASK starts the screen as the root of a fresh task, dropping the
        // existing back stack. An empty displayView is left out, so unless the deep link opens,
        // handleIntent reports "home_view".
        openMainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        return openMainIntent;
    }

    /**
     * Same as createDeepLinkIntent with no deep link, including the task-clearing flags.
     */
    public static final Intent createViewIntent(Context context, final String displayView) {
        return createDeepLinkIntent(context, displayView, null);
    }

    /**
     * Selects a tab by index and optionally opens a view; unlike createDeepLinkIntent, no task
     * flags are set.
     */
    public static final Intent createTabViewIntent(Context context, int tab, final String displayView) {
        Intent openMainIntent = new Intent(context, MainActivity.class);
        openMainIntent.putExtra("tab", tab);
        if (!StringUtils.isEmpty(displayView)) openMainIntent.putExtra("EXTRA_INIT_VIEW", displayView);

        return openMainIntent;
    }

    /**
     * Names the tab, which selectTabByName resolves, so an unknown name leaves the pager as it is.
     */
    public static final Intent createViewIntentWithTab(Context context, String tab,
            final String displayView) {
        Intent openMainIntent = new Intent(context, MainActivity.class);
        openMainIntent.putExtra("tab_name", tab);
        if (!StringUtils.isEmpty(displayView)) openMainIntent.putExtra("EXTRA_INIT_VIEW", displayView);

        return openMainIntent;
    }

    /**
     * Index-only variant with no view.
     */
    public static final Intent createTabIntent(Context context, int tab) {
        Intent tabIntent = new Intent(context, MainActivity.class);
        tabIntent.putExtra("tab", tab);

        return tabIntent;
    }
}
