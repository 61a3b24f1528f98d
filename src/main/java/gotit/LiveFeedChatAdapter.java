/*
 * Shows the replayed messages of one question, capped at the visible count. New messages are
 * appended to the list the constructor received, and each change redraws the whole list. Each bind
 * passes the current listeners to the holder and decides from the previous message whether the
 * sender's avatar shows. The row type comes from the message fields, while every type uses the
 * same item_live_feed_chat layout.
 */
package gotit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import co.oblemex.android.R;
import co.oblemex.android.screens.chat.livefeed.adapter.LiveFeedChatViewHolder;

/**
 * The replayed messages, the first visibleCount of them: plain text (10), text with a photo (1)
 * or rich HTML (20). The sender's avatar and time show where the sender changes.
 */
public class LiveFeedChatAdapter extends RecyclerView.Adapter<LiveFeedChatViewHolder> {
    private final LayoutInflater inflater;
    /**
     * The caller's list itself, kept by reference, so addMessages and the caller see the same
     * contents.
     */
    private final List<DiscussionMessage> messages;
    /**
     * Starts at 0, so no row shows until setVisibleCount is called.
     */
    private int visibleCount;
    private OnImageClickListener imageClickListener;
    private EventListener eventListener;

    public LiveFeedChatAdapter(Context context, List<DiscussionMessage> messages) {
        this.inflater = LayoutInflater.from(context);
        this.messages = messages;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        imageClickListener = listener;
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public void addMessages(List<DiscussionMessage> newMessages) {
        // Appended after the current messages; rows past visibleCount stay hidden until the count
        // grows.
        messages.addAll(newMessages);
        notifyDataSetChanged();
    }

    public void setVisibleCount(int count) {
        visibleCount = count;
        notifyDataSetChanged();
    }

    public int getMessageCount() {
        return messages.size();
    }

    @Override
    public int getItemCount() {
        // Example: visibleCount 5 with 3 messages shows 3; with 12 messages it shows 5.
        return Math.min(visibleCount, messages.size());
    }

    @Override
    public int getItemViewType(int position) {
        DiscussionMessage message = messages.get(position);
        // The HTML check comes first, so a message with content and no text is type 20 even when
        // it also has an image URL.
        if (message.content != null && message.text == null) {
            return 20;
        }
        return message.imageUrl != null ? 1 : 10;
    }

    @Override
    public LiveFeedChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is not passed on here: every type gets the same layout, and the holder
        // tells them apart from the message.
        return new LiveFeedChatViewHolder(inflater.inflate(R.layout.item_live_feed_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(LiveFeedChatViewHolder holder, int position) {
        // The listeners are applied on every bind, so one set after rows exist reaches them on
        // their next bind.
        holder.setClickListener(imageClickListener);
        holder.setEventListener(eventListener);
        holder.bindMessage(messages.get(position));
        DiscussionMessage previous = position > 0 ? messages.get(position - 1) : null;
        DiscussionMessage.Sender sender = messages.get(position).sender;
        // The avatar shows on the first row, after a row with no sender, or where the sender id
        // differs from the previous row's; it never shows for a row that has no sender.
        holder.updateAvatar(sender != null && (previous == null || previous.sender == null || !String.valueOf(sender.userId).equals(previous.sender.userId)));
    }

    /**
     * Receives the image URL of a tapped picture.
     */
    public interface OnImageClickListener {
        void onImageClick(String imageUrl);
    }

    /** What the replay screen hears from its rows. */
    public interface EventListener {
    }
}
