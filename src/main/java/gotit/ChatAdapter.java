/*
 * Adapts an append-only list of OcrItem rows to three view types, where the typing row is a
 * virtual last position outside the list. addMessage records each item's index in item.position,
 * and addMenu also keeps that item as currentMenu. All holders report taps to one shared
 * buttonListener, which forwards them to the ChatItemListener if one is set. Responder holders
 * report picked suggestions to the OptionListener. chatType reaches holders only when they are
 * created, so it should be set before rows appear.
 */
package gotit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import co.oblemex.android.screens.chat.base.adapter.ResponderItemHolder;
import co.oblemex.android.screens.chat.base.adapter.TypingItemHolder;
import co.oblemex.android.screens.chat.base.adapter.UserItemHolder;

/**
 * The rows of a bot chat: the user's on the right, the bot's on the left with its avatar where
 * its turn starts, and the typing row last while the bot writes. The last menu added is the one
 * that the message box answers.
 */
public class ChatAdapter extends RecyclerView.Adapter<BaseChatItemHolder> {
    public static final int TYPE_USER = 1;
    public static final int TYPE_RESPONDER = 2;
    public static final int TYPE_TYPING = 3;

    private final LayoutInflater inflater;
    private final List<OcrItem> items = new ArrayList<>();
    /**
     * Null until addMenu is first called; a later addMessage does not clear it.
     */
    private OcrItem currentMenu;
    private boolean typing;
    /**
     * Read only in onCreateViewHolder, so a change does not reach holders that already exist.
     */
    private int chatType = 1;
    private OptionListener optionListener;
    private ChatItemListener itemListener;

    public ChatAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setOptionListener(OptionListener listener) {
        optionListener = listener;
    }

    public void setItemListener(ChatItemListener listener) {
        itemListener = listener;
    }

    public void addMessage(OcrItem item) {
        // Takes the index before adding, so the third row gets 2; this matches the list index
        // because rows are never removed here.
        item.position = items.size();
        items.add(item);
        notifyItemInserted(item.position);
    }

    public void addMenu(OcrItem menu) {
        addMessage(menu);
        currentMenu = menu;
    }

    public OcrItem getCurrentMenu() {
        return currentMenu;
    }

    public void setTyping(boolean active) {
        // Does nothing when the value is unchanged; otherwise the whole list is rebound, since the
        // typing row appears or disappears at the end.
        if (typing != active) {
            typing = active;
            notifyDataSetChanged();
        }
    }

    public int getMessageCount() {
        return items.size();
    }

    public OcrItem getLastMessage() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    @Override
    public int getItemCount() {
        // One extra position while the bot is typing, so 5 messages give 6 rows.
        return items.size() + (typing ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the messages is the typing row.
        if (position >= items.size()) {
            return TYPE_TYPING;
        }
        return items.get(position).isFromUser() ? TYPE_USER : TYPE_RESPONDER;
    }

    @Override
    public BaseChatItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_USER) {
            UserItemHolder holder = new UserItemHolder(inflater, parent);
            holder.setActionListener(buttonListener);
            return holder;
        }
        if (viewType == TYPE_TYPING) {
            TypingItemHolder holder = new TypingItemHolder(inflater, parent);
            holder.setBotType(chatType);
            return holder;
        }
        ResponderItemHolder holder = new ResponderItemHolder(inflater, parent);
        holder.setBotType(chatType);
        holder.setActionListener(buttonListener);
        // Suggestion taps are dropped when no option listener is set.
        holder.setOnSuggestionClickListener((message, suggestion) -> {
            if (optionListener != null) {
                optionListener.onOptionSelected(message, suggestion);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseChatItemHolder holder, int position) {
        if (position >= items.size()) {
            // The typing row binds only an avatar, with null as its item.
            holder.bindAvatar(null);
            return;
        }
        OcrItem item = items.get(position);
        holder.bindMessage(item);
        // An avatar is bound at row 0 and wherever the sender changes; bot, bot, user, bot binds
        // avatars at rows 0, 2 and 3.
        boolean turnStarts = position == 0 || items.get(position - 1).isFromUser() != item.isFromUser();
        if (turnStarts) {
            holder.bindAvatar(item);
        }
    }

    /**
     * One instance is shared by every holder and reads itemListener at tap time, so a listener set
     * later still receives taps.
     */
    private final OnMessageButtonClickListener buttonListener = new OnMessageButtonClickListener() {
        @Override
        public void onImageClick(Drawable drawable) {
            if (itemListener != null) {
                itemListener.onDrawableClicked(drawable);
            }
        }

        @Override
        public void onContentClick(String content, int contentType) {
            if (itemListener != null) {
                // Content taps go to onImageClicked, with contentType passed as the source.
                itemListener.onImageClicked(content, contentType);
            }
        }

        @Override
        public void onLatexClick(String latex) {
            if (itemListener != null) {
                itemListener.onMathMLClicked(latex);
            }
        }
    };

    /** The user picked an option of a menu row. */
    public interface OptionListener {
        void onOptionSelected(OcrItem menu, MenuEntry option);
    }
}
