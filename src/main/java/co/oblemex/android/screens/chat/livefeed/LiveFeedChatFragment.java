/*
 * Shows a live feed of chat messages in a vertical list and reveals them a few at a time. The
 * presenter is created with the fragment and receives this fragment as its view. It supplies the
 * message list that setupAdapter hands to a new adapter. addMessage, addMessages and
 * setVisibleCount all use that adapter, so setupAdapter has to run before them. Tapping an image
 * fills the zoom layout, and the read-more and ask buttons swap as the visible count reaches the
 * end of the list. Both buttons submit analytics events.
 */
package co.oblemex.android.screens.chat.livefeed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;
import co.oblemex.android.screens.ask.camera.AskCameraActivity;

import gotit.AnalyticsManager;
import gotit.DiscussionMessage;
import gotit.ImageLoader;
import gotit.LiveFeedChatAdapter;
import gotit.LiveFeedChatPresenter;
import gotit.LiveFeedChatView;
import gotit.Logger2;
import gotit.Observable;

import java.util.Arrays;
import java.util.List;
import co.oblemex.android.screens.a_base.BaseMVPFragment;

public class LiveFeedChatFragment extends BaseMVPFragment<Observable> implements LiveFeedChatView, LiveFeedChatAdapter.EventListener {
    @BindView(R.id.list_messages)
    public RecyclerView mMessagesListView;

    @BindView(R.id.btn_read_more)
    public RelativeLayout mReadMoreButton;

    @BindView(R.id.btn_ask)
    public LinearLayout mAskButton;

    @BindView(R.id.layout_zoom)
    public LinearLayout mZoomLayout;

    static {
        // Runs once when the class is loaded, before any instance exists.
        Logger2.create().tag("LiveFeedChat").clearContext();
    }

    public LiveFeedChatAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Built at field initialization, so it already exists before onCreateView runs and is what
     * getPresenter returns.
     */
    public LiveFeedChatPresenter presenter = new LiveFeedChatPresenter(this);

    /**
     * Returns true only when the zoom layout was visible and has just been hidden; false means
     * nothing changed.
     */
    public boolean hideZoomLayout() {
        if (mZoomLayout.getVisibility() == View.VISIBLE) {
            mZoomLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @OnClick(R.id.btn_read_more)
    public void displayMoreMessages() {
        if (adapter != null) {
            trackAction("read_more");
            // Asks for five more than the adapter currently holds, less one: with 6 items the new
            // count is 6 - 1 + 5 = 10. Nothing happens before setupAdapter has created the
            // adapter.
            setVisibleCount(adapter.getItemCount() - 1 + 5);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_live_feed_chat, container, false);
        // Fills the @BindView fields from rootView; they stay null until this runs.
        ButterKnife.bind(this, rootView);

        // Setup layout manager
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mMessagesListView.setLayoutManager(layoutManager);

        return rootView;
    }

    @Override
    public Observable getPresenter() {
        return presenter;
    }

    @Override
    public String getSelectedQuestion() {
        Bundle args = getArguments();

        // Returns null when the fragment has no arguments or the key is absent.
        if(args == null || args.getString("selected_question") == null)
            return null;

        return args.getString("selected_question");
    }

    @Override
    public void setupAdapter() {
        // Use a custom adapter for feed messages
        adapter = new LiveFeedChatAdapter(getContext(), presenter.getMessages());
        // The adapter starts from the presenter's current message list. The image listener below
        // loads the tapped URL into the image_touch view inside the zoom layout and then shows
        // that layout, which hideZoomLayout later hides.
        mMessagesListView.setAdapter(adapter);
        adapter.setOnImageClickListener(new LiveFeedChatAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(String imageUrl) {
                ImageLoader.with(getContext())
                        .load(imageUrl)
                        .into((ImageView)mZoomLayout.findViewById(R.id.image_touch));
                mZoomLayout.setVisibility(View.VISIBLE);
            }
        });
        adapter.setEventListener(this);
    }

    @Override
    public void addMessage(String message, String imageUrl) {
        // Create message object for UI
        DiscussionMessage messageObj = new DiscussionMessage();
        messageObj.text = message;
        messageObj.imageUrl = imageUrl;

        // Add message to adapter
        adapter.addMessages(Arrays.asList(messageObj));
    }

    @Override
    public void addMessages(List<DiscussionMessage> messages) {
       // Passes the list straight to the adapter; like the other view callbacks it needs
       // setupAdapter to have run, or adapter is null.
       adapter.addMessages(messages);
    }

    @Override
    public void setVisibleCount(int count) {
        adapter.setVisibleCount(count);
        scrollToLatestMessage();

        // Show the ask layout if we can display all messages
        mReadMoreButton.setVisibility(count < adapter.getMessageCount() - 1 ? View.VISIBLE : View.GONE);
        // The two buttons are exclusive. With 20 messages and a count of 10, 10 < 19 shows
        // read-more and hides ask. With 8 messages, 10 < 7 is false, so ask appears instead.
        mAskButton.setVisibility(count < adapter.getMessageCount() - 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * The scroll is posted to the list with a 100 ms delay, so it runs after the current call
     * returns and after the count change above, aiming at the adapter's item count as read at that
     * later moment.
     */
    public void scrollToLatestMessage() {
        // Scroll to the newest message after a short delay
        mMessagesListView.postDelayed(() -> mMessagesListView.smoothScrollToPosition(adapter.getItemCount()), 100);
    }

    @OnClick(R.id.btn_ask)
    public void onAskExpertClicked() {
        // Submits a "launched ask" event tagged with its source, then a separate "Global Feed
        // Action" event through trackAction, before opening AskCameraActivity.
        AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("launched ask");
        event.putAttribute("source", "featured_session_detail");
        event.submit();

        // Track our action
        trackAction("ask");

        // Launch Ask activity
        launchActivity(AskCameraActivity.class);
    }

    /**
     * Every feed action is logged under one event name, with the specific action carried in the
     * "action" attribute, such as "read_more" or "ask".
     */
    public final void trackAction(String action) {
        AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("Global Feed Action");
        event.putAttribute("action", action);
        event.submit();
    }
}
