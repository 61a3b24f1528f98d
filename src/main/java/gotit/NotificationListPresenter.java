/*
 * Loads the user's notifications as one unpaginated page and marks the unread ones as read on the
 * server once the page is shown. loadPage fetches and filters the list and stores it in the
 * notifications field. onDataLoaded then passes that field to markAsRead. A successful mark call
 * clears hasUnreadPending, so later loads do not send it again. Between start and stop the
 * presenter listens on EventBus and refreshes when a change arrives while unread notifications
 * remain.
 */
package gotit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import io.reactivex.Observable;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NotificationListPresenter extends BasePresenter
  implements NotificationListContract {

  /**
   * Starts true and becomes false only after the server accepts a mark call; a failed call leaves
   * it true, so the next data load tries again.
   */
  public boolean hasUnreadPending;
  public List<Notification> notifications;

  public NotificationListPresenter(PagedView<ChatEvent> view) {
    super(view);
    hasUnreadPending = true;
  }

  @Override
  public Observable<PageResult> loadPage(int start, int pageSize) {

    // start and pageSize are not used; every call fetches the whole list.
    ServiceLocator serviceLocator = ServiceLocator.getInstance();
    Observable<Notification[]> apiCall = serviceLocator
      .getPreferences()
      .fetchNotifications();

    return apiCall
      .map(
        response -> {
          // The response is copied into an ArrayList because Arrays.asList returns a fixed-size
          // view, and filterKnown then works on the copy.
          List<Notification> notifications = new ArrayList<>();
          notifications.addAll(Arrays.asList(response));
          Notification.filterKnown(notifications);
          // The filtered list is stored so that onDataLoaded can mark exactly these notifications
          // after they are displayed.
          NotificationListPresenter.this.notifications = notifications;
          Item item = Item.create(notifications);
          return new PageResult(item);
        }
      );
  }

  @Override
  public void start() {
    super.start();
    // Registration follows super.start and is undone in stop, so the two calls must stay paired.
    EventBus.getDefault().register(this);
  }

  @Override
  public void stop() {
    super.stop();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe
  public void onNotificationChangeEvent(NotificationChangeEvent event) {
    // A change event causes a refresh only while the unread count is above zero.
    if (NotificationStore.getUnreadCount() > 0) {
      refresh(true);
    }
  }

  public final void markAsRead(List<Notification> notifications) {
    // Only entries with read == 0 are included: ids 5 (unread), 7 (read) and 9 (unread) build
    // "5,9,", and the trailing comma is trimmed to give "5,9".
    String notificationIds = "";

    for (Notification value : notifications) {
      if (value.read == 0) {
        notificationIds += value.notificationId;
        notificationIds += ",";
      }
    }

    // When no entry is unread, the string stays empty and no request is sent.
    if (!StringUtils.isEmpty(notificationIds)) {
      notificationIds =
        notificationIds.substring(0, notificationIds.length() - 1);
      ServiceLocator
        .getInstance()
        .getPreferences()
        .markAsUnread(notificationIds)
        .compose(RxUtils.ioToMain())
        .compose(getView().bindToLifecycle())
        .subscribe(
          success -> hasUnreadPending = false,
          error -> LOGGER.infoThrowable(error, "Make unRead")
        );
    }
  }

  @Override
  public Observable<CatalogData> layout(List<Item> items, List<Section> sections, PlacementStrategy strategy, LayoutOptions.LayoutCallback layoutCallback, int prefetchedCount) {
    return ItemPlacer.layoutAsync(
      items,
      sections,
      prefetchedCount,
      strategy,
      layoutCallback
    );
  }

  @Override
  public void onDataLoaded(CatalogData data) {
    super.onDataLoaded(data);

    // The analytics event is sent only on loads that also issue a mark call.
    if (hasUnreadPending && !CollectionUtils.isEmpty(notifications)) {
      markAsRead(notifications);
      AnalyticsManager.getInstance().newEvent("View Notification").submit();
    }
  }

  @Override
  public boolean isPaginated() {
    // Reporting no pagination matches loadPage ignoring its paging arguments.
    return false;
  }

  public static final Logger2 LOGGER = Logger2
    .create()
    .tag("Notification")
    .clearContext();
}
