/*
 * Drives the home screen: on start it shows the account, balance and feature flags, renders the
 * cached home from view data slot 1 at once, then fetches a fresh home from the account repository
 * and caches it in the same slot. While started it is registered on the EventBus, so notification
 * and store events update the indicator and balance. The loading flag stops refreshes from
 * overlapping, and loaded records that a network response has arrived. Slot 2 holds a boolean that
 * suppresses the call-to-action banner.
 */
package gotit;

import java.io.File;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomePresenter
        implements LifecycleMarker
{

    /**
     * Overwritten by every applyHomeResponse call, so a null cached home clears it until the
     * network response arrives.
     */
    public HomeTabsResponse homeResponse; // may be null

    public static final Logger2 logger = Logger2.create().tag("HOME").clearContext();
    public boolean loaded = false;
    public boolean loading = false;
    public HomeView view;

    public HomePresenter(HomeView view) {
        this.view = view;
    }

    @Override
    public void onStart() {
        refreshHome();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // A load in flight is disposed with the view's start, so the next start loads again.
        loading = false;
        EventBus.getDefault().unregister(this);
    }

    /**
     * @return null, if the content hasn't been loaded yet OR if it's empty.
     * Otherwise it returns the id of the first item in it.
     */
    public String getFirstItemId() {
        if(homeResponse == null || CollectionUtils.isEmpty(homeResponse.getTabs())) {
            return null;
        }
        return homeResponse.getTabs().get(0).getId();
    }

    public HomeView getView() {
        return view;
    }

    public final void loadHome() {
        // The user value is read without a null check, so loadHome requires the repository to
        // already hold a user.
        User user = ServiceLocator.getInstance().getAccountRepository().user().getValue();
        final HomeView viewRef = getView();
        viewRef.showAccount(Account.getAvatar(), user.getName(), user.getGrade());

        // if I loaded/updated my local settings
        // make sure I upload them
        loadLocalSettings();
        logger.infoFormat("total problem count: %s", user.getTotalProblemCount());

        updateSurgeInfo(); // Loads the values from session manager.

        // Turned off again only by applyHomeResponse when tabs exist, or by the error callback.
        viewRef.setLoading(true);

        // First apply the locally stored home, if it exists.
        final HomeTabsResponse localHome = viewRef.getData(1,
                null);
        // Passing false keeps the walkthrough from playing for cached content; only a network
        // response can trigger it.
        applyHomeResponse(localHome, false);

        ServiceLocator.getInstance().getAccountRepository().home()
            .compose(getView().bindToLifecycle())
            .compose(RxUtils.ioToMain())
            .subscribe(
                // If we have a response, update the home, if not, continue with
                // whatever was locally loaded.
                home ->
                {
                    // On success the fresh home replaces the cached copy in slot 1 and marks the
                    // presenter loaded, which enables refreshIfLoaded.
                    applyHomeResponse( home, true );
                    viewRef.putData(1, home);
                    loaded = true;
                    loading = false;
                },
                e ->
                {
                    logger.infoThrowable(e, "getHome");
                    // On failure the cached home stays on screen and loaded is left unchanged.
                    viewRef.setLoading(false);
                    loading = false;
                }
            );
    }

    public final void refreshHome() {
        // A call while a load is pending returns at once, so the notification indicator is not
        // updated either.
        if (loading) return;
        loading = true;
        loadHome();
        // Runs right after the request starts, not after it completes.
        updateCount();
    }

    public void refreshIfLoaded() {
        // Does nothing until a network load has succeeded; a failed first fetch leaves loaded
        // false, so these calls are ignored until onStart refreshes.
        if (!loaded) return;
        refreshHome();
    }

    public final void loadLocalSettings() {
        String userLocation = Account.getLocation();
        String avatarUrlOrPath = Account.getAvatar();


        File imageToUpload = null;
        if (!StringUtils.isEmpty(avatarUrlOrPath)) {
            // A value not starting with http is handled as a local file path, compressed and
            // queued for upload; remote URLs are never uploaded.
            if (!avatarUrlOrPath.startsWith("http")) {
                ImageUtils.compress(avatarUrlOrPath, 1);
                imageToUpload = new File(avatarUrlOrPath);
            }
        }

        // Uploads when there is a local image or a non-empty location; with only an image, the
        // location is sent as read, possibly empty.
        if (imageToUpload != null || !StringUtils.isEmpty(userLocation)) {
            ServiceLocator.getInstance().getAccountRepository().updateLocation(userLocation, imageToUpload)
                .compose(getView().bindToLifecycle())
                .compose(RxUtils.ioToMain())
                .subscribe(
                    result ->
                    {
                        // Only non-empty server values overwrite the stored account fields.
                        if (!StringUtils.isEmpty(result.getAvatarUrl())) {
                            Account.setAvatar(result.getAvatarUrl());
                        }
                        if (!StringUtils.isEmpty(result.getLocation())) {
                            Account.setLocation(result.getLocation());
                        }
                    },
                    e ->
                    {
                        //  ignore. it's best effort
                    }
                );
        }
    }

    public final void updateCount() {
        // Any count above zero shows the indicator; zero or less hides it.
        boolean hasNotifications = (Account.getNotificationCount() > 0);
        getView().setHasNotification(hasNotifications);
    }

    public final void updateSurgeInfo()
    {
        SessionManager sessionManager =
            ServiceLocator.getInstance().getSession().manager().getValue();
        getView().showSessionBalance(sessionManager.getBalance());
        User user = ServiceLocator.getInstance().getAccountRepository().user().getValue();
        // The balance is hidden when the user has shared_session_pool, while the badge is hidden
        // when the user lacks trio_program.
        getView().setBalanceHidden(user.hasFeature("shared_session_pool"));
        getView().setTrioBadgeHidden(!user.hasFeature("trio_program"));
    }

    @Subscribe
    public void onNotificationChangeEvent(NotificationChangeEvent event) {
        updateCount();
    }

    @Subscribe
    public void onSurgeInfoChangeEvent(StoreUpdatedEvent event)
    {
        updateSurgeInfo();
    }


    public final void applyHomeResponse(
        HomeTabsResponse newHome, boolean playNewContentAnimationImmediately )
    {
        // Assigned before the null check, so null clears the stored response and leaves the view
        // untouched.
        homeResponse = newHome;
        if ( homeResponse == null )
            return;

        final HomeView viewRef = getView();

        // With no tabs the loading indicator stays as it was; with tabs, only the first one is
        // shown.
        if( !CollectionUtils.isEmpty(homeResponse.getTabs()) ) {
            viewRef.setLoading(false);

            HomeTabsResponse.Tab firstTab = homeResponse.getTabs().get(0);
            viewRef.showSessions(
                    firstTab.getId(),
                    firstTab.getTitle(),
                    firstTab.getContent());
        }

        boolean couldShowNewContentAnimation =
                ( boolean ) viewRef.getData( 2, Boolean.valueOf( false ) );
        Promoted popup = homeResponse.getPopup();
        if ( !couldShowNewContentAnimation && popup != null)
        {
            // show the popup
            viewRef.showCtaBanner(popup);
            viewRef.setCtaVisible(true);
        }
        else
            viewRef.setCtaVisible( false );

        // Plays only for network responses (flag true) that report a new content count above zero.
        if ( playNewContentAnimationImmediately  && homeResponse.getNewContentCount() > 0 )
            viewRef.showWalkthrough();
    }

}
