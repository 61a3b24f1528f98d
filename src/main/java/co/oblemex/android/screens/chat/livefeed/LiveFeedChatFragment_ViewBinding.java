/*
 * Connects a LiveFeedChatFragment to its inflated layout. The constructor looks up each required
 * view by id and casts it into the fragment's field. It also attaches click listeners that call
 * displayMoreMessages and onAskExpertClicked. unbind reverses all of this exactly once, nulling
 * the fragment's fields and detaching the listeners.
 */
package co.oblemex.android.screens.chat.livefeed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class LiveFeedChatFragment_ViewBinding implements Unbinder {
    public LiveFeedChatFragment target;

    /**
     * Kept so unbind can remove the click listeners set on them; the fragment's own fields are
     * nulled separately.
     */
    public View readMoreView;
    public View askView;

    public LiveFeedChatFragment_ViewBinding(final LiveFeedChatFragment target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if the id is missing or the view has another type, so a layout
        // mismatch surfaces here rather than as a later null.
        target.mMessagesListView = Utils.findRequiredViewAsType(source, R.id.list_messages, "field 'mMessagesListView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_read_more, "field 'mReadMoreButton' and method 'displayMoreMessages'");
        target.mReadMoreButton = Utils.castView(view, R.id.btn_read_more, "field 'mReadMoreButton'", RelativeLayout.class);
        readMoreView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so rapid taps on
        // read-more do not repeat the action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.displayMoreMessages();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_ask, "field 'mAskButton' and method 'onAskExpertClicked'");
        target.mAskButton = Utils.castView(view, R.id.btn_ask, "field 'mAskButton'", LinearLayout.class);
        askView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onAskExpertClicked();
            }
        });
        target.mZoomLayout = Utils.findRequiredViewAsType(source, R.id.layout_zoom, "field 'mZoomLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        LiveFeedChatFragment target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMessagesListView = null;
        target.mReadMoreButton = null;
        target.mAskButton = null;
        target.mZoomLayout = null;

        readMoreView.setOnClickListener(null);
        readMoreView = null;
        askView.setOnClickListener(null);
        askView = null;
    }
}
