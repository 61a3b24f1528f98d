/*
 * RecyclerView adapter over an in-memory list of DiscussionMessage, plus one extra row at the end
 * while typing is true. The view type is picked per position. The slot just past the list is the
 * typing row, a message with messageType -1 is the header, a message whose sender id equals the
 * user's id goes on the right, and all others go on the left. Clicks from holders are forwarded to
 * the listeners set by the screen; each listener may be null and is checked before every call.
 */
package gotit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import co.oblemex.android.screens.chat.expert.adapter.HeaderMessageHolder;
import co.oblemex.android.screens.chat.expert.adapter.LeftMessageHolder;
import co.oblemex.android.screens.chat.expert.adapter.RightMessageHolder;
import co.oblemex.android.screens.chat.expert.adapter.TypingMessageHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of the expert chat: the question's own first message as a header, the student's
 * messages on the right, the expert's on the left, and a typing row at the end while the expert
 * types. Suggested replies of a message can be answered while the session allows it (preview).
 */
public class ExpertChatAdapter extends RecyclerView.Adapter<BaseMessageHolder> {
    /**
     * View type ids. They only need to be distinct, because getItemViewType and onCreateViewHolder
     * share them.
     */
    private static final int HEADER = 0;
    private static final int LEFT = 1;
    private static final int RIGHT = 2;
    private static final int TYPING = 3;

    private final LayoutInflater inflater;
    private final User user;
    /**
     * Owned by the adapter. Every change to it is followed by a notify call so that the list view
     * stays in step.
     */
    private final List<DiscussionMessage> messages = new ArrayList<>();
    private MessageListener messageListener;
    private OnAttachmentClickListener imageClickListener;
    /**
     * Off until enablePreview is called; disablePreview turns it off again.
     */
    private boolean previewEnabled;
    private boolean typing;
    /**
     * Never null, because setTypedText turns null into an empty string.
     */
    private String typedText = "";

    public interface MessageListener {
        void onLoadDetail(int messageId, int suggestionId);

        void onLinkClicked(String url);
    }

    public interface OnAttachmentClickListener {
        void onAttachmentClick(String url);
    }

    public interface OnSuggestionClickListener {
        void onSuggestionClick(String type);

        void onSuggestionClick(Integer messageId, String suggestionId);
    }

    public interface OnLatexLoadedListener {
        void onLatexLoaded();
    }

    public ExpertChatAdapter(Context context, User user) {
        this.inflater = LayoutInflater.from(context);
        this.user = user;
    }

    public void setMessageListener(MessageListener listener) {
        this.messageListener = listener;
    }

    public void setOnImageClickListener(OnAttachmentClickListener listener) {
        this.imageClickListener = listener;
    }

    /** A suggested reply of a message can be sent while the session is open and none was chosen. */
    public boolean canLoadDetail(int messageId) {
        // messageId is turned into a string to match the String ids, so a message whose id is not
        // numeric can never be found this way.
        DiscussionMessage message = find(String.valueOf(messageId));
        // Example: with preview on and message 42 present with no selected suggestion, this is
        // true. Once that message's selectedSuggestion is set, or preview is off, it is false.
        return previewEnabled && message != null && message.selectedSuggestion == null;
    }

    public void enablePreview() {
        previewEnabled = true;
    }

    public void disablePreview() {
        previewEnabled = false;
    }

    public void addMessage(DiscussionMessage message) {
        messages.add(message);
        // A full refresh rather than an insert notice, which also redraws the typing row that now
        // sits after the new message.
        notifyDataSetChanged();
    }

    /** Shows a message in place of the one with the same id (an edit), or adds it. */
    public void replaceMessage(DiscussionMessage message) {
        for (int i = 0; i < messages.size(); i++) {
            // A message with a null id never matches, so it is always appended.
            if (message.id != null && message.id.equals(messages.get(i).id)) {
                messages.set(i, message);
                // Only this row is redrawn, because the count and the positions are unchanged.
                notifyItemChanged(i);
                return;
            }
        }
        addMessage(message);
    }

    /** The answer to a suggested reply. */
    public void setQuestion(SubjectDetail detail) {
        // A null detail, or a detail without a message, is ignored.
        if (detail != null && detail.message != null) {
            replaceMessage(detail.message);
        }
    }

    public void clear() {
        messages.clear();
        notifyDataSetChanged();
    }

    /** The question as its first message: its text and its photo. */
    public void addPendingMessage(String headerText, String headerImageUrl) {
        DiscussionMessage header = new DiscussionMessage();
        header.headerText = headerText;
        header.headerImageUrl = headerImageUrl;
        // The local header marker that getItemViewType checks. The header has no id and no sender.
        header.messageType = -1;
        // Inserted at index 0, which shifts every message down by one. Calling this twice adds two
        // headers.
        messages.add(0, header);
        notifyDataSetChanged();
    }

    public int indexOf(DiscussionMessage message) {
        for (int i = 0; i < messages.size(); i++) {
            // Matches by id, not by object identity, and a message with a null id gives -1.
            if (message.id != null && message.id.equals(messages.get(i).id)) {
                return i;
            }
        }
        return -1;
    }

    public void setTypedText(String text) {
        typedText = text == null ? "" : text;
    }

    public void setTyping(boolean typing) {
        // Notifies only when the value flips, since each flip adds or removes the last row.
        if (this.typing != typing) {
            this.typing = typing;
            notifyDataSetChanged();
        }
    }

    private DiscussionMessage find(String id) {
        for (DiscussionMessage message : messages) {
            // Calling equals on id copes with messages whose id is null. id itself must not be
            // null, and String.valueOf in canLoadDetail ensures that.
            if (id.equals(message.id)) {
                return message;
            }
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // This position exists only while typing is true, because getItemCount adds the extra row
        // only then.
        if (position == messages.size()) {
            return TYPING;
        }
        DiscussionMessage message = messages.get(position);
        // Checked before the sender, so the header, which has no sender, never falls through to
        // the left side.
        if (message.messageType != null && message.messageType == -1) {
            return HEADER;
        }
        // Any missing piece (no sender, no user or no user id) puts the message on the left.
        boolean mine = message.sender != null && user != null && user.getUserId() != null
                && user.getUserId().equals(message.sender.userId);
        return mine ? RIGHT : LEFT;
    }

    @Override
    public BaseMessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEADER: {
                HeaderMessageHolder holder = new HeaderMessageHolder(inflater, parent);
                holder.setAttachmentClickListener(this::onImageClick);
                return holder;
            }
            case RIGHT: {
                RightMessageHolder holder = new RightMessageHolder(inflater, parent);
                holder.setAttachmentClickListener(this::onImageClick);
                return holder;
            }
            case TYPING:
                return new TypingMessageHolder(inflater, parent);
            default: {
                LeftMessageHolder holder = new LeftMessageHolder(inflater, parent);
                holder.setAttachmentClickListener(this::onImageClick);
                // Only left, expert-side rows get suggestion clicks.
                holder.setSuggestionClickListener(new OnSuggestionClickListener() {
                    @Override
                    public void onSuggestionClick(String type) {
                        if (messageListener != null) {
                            // The one-argument click passes its type on as a link.
                            messageListener.onLinkClicked(type);
                        }
                    }

                    @Override
                    public void onSuggestionClick(Integer messageId, String suggestionId) {
                        if (messageListener != null) {
                            // A suggestion id that is not numeric becomes 0 through the parse
                            // default.
                            messageListener.onLoadDetail(messageId, StringUtils.parseInt(suggestionId, 0));
                        }
                    }
                });
                return holder;
            }
        }
    }

    private void onImageClick(String url) {
        if (imageClickListener != null) {
            imageClickListener.onAttachmentClick(url);
        }
    }

    @Override
    public void onBindViewHolder(BaseMessageHolder holder, int position) {
        // The typing row has no message, so it is bound with null and then shows the typed text if
        // there is any.
        if (holder instanceof TypingMessageHolder) {
            TypingMessageHolder typingHolder = (TypingMessageHolder) holder;
            typingHolder.bind(null);
            if (!StringUtils.isEmpty(typedText)) {
                typingHolder.showSessionMessage(typedText);
            }
            return;
        }
        // Every other position is below messages.size(), so this index is within the list.
        holder.bind(messages.get(position));
    }

    @Override
    public int getItemCount() {
        return messages.size() + (typing ? 1 : 0);
    }
}
