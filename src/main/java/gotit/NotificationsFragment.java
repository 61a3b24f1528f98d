/*
 * Fills the shared paged list with notifications. The fragment passes itself to
 * NotificationListPresenter as a PagedView, and both presenter getters return that one instance.
 * Row taps come through NotificationAdapter's click listener.
 */
package gotit;

import android.view.View;
import android.view.ViewGroup;

import co.oblemex.android.screens.a_base.BaseItemListFragment;
import co.oblemex.android.screens.chat.expert.ExpertChatActivity;

/**
 * The user's notifications; the presenter marks the unread ones read once shown. Tapping one
 * about a question opens its chat.
 */
public class NotificationsFragment extends BaseItemListFragment {

    /**
     * Built while fields are initialised, so the presenter holds this fragment before any
     * lifecycle callback has run.
     */
    private final NotificationListPresenter presenter = new NotificationListPresenter(asPagedView());

    @SuppressWarnings("unchecked")
    private PagedView<ChatEvent> asPagedView() {
        // Casting through PagedView<?> lets the fragment pass itself as PagedView<ChatEvent>; the
        // element type is never checked at run time.
        return (PagedView<ChatEvent>) (PagedView<?>) this;
    }

    @Override
    public CatalogContract.CatalogPresenter getPresenter() {
        return presenter;
    }

    @Override
    public Object getListPresenter() {
        return presenter;
    }

    @Override
    public SectionedAdapter createAdapter() {
        NotificationAdapter adapter = new NotificationAdapter(getContext(), null);
        adapter.setOnItemClickListener(notification -> {
            // A tap does nothing if the notification has no raw data or if its question id is
            // empty.
            if (notification != null && notification.rawData != null && !StringUtils.isEmpty(notification.rawData.questionId)) {
                startActivity(ExpertChatActivity.createRoutedIntent(getContext(), notification.rawData.questionId, "open_from_notification"));
            }
        });
        return adapter;
    }

    @Override
    public int getItemHeight() {
        // Converts 72 dp to pixels and truncates; at density 2.0 each row is 144 px.
        return (int) (getResources().getDisplayMetrics().density * 72);
    }

    @Override
    public View createEmptyView(ViewGroup parent) {
        // Returns null, so this list supplies no custom empty view.
        return null;
    }
}
