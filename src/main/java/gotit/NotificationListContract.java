package gotit;

/**
 * The notification list's presenter, as the list screen drives it.
 */
public interface NotificationListContract extends CatalogContract.CatalogPresenter {
}
