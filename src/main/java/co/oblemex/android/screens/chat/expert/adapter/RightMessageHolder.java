/*
 * Renders an outgoing message as its text, which is always shown, plus an optional image
 * attachment. The constructor inflates item_chat_right, binds the views and installs one
 * attachment click handler. bind stores the message and toggles the image. The handler reads the
 * listener and message fields when a tap happens, so it follows the latest bind and the latest
 * setAttachmentClickListener call.
 */
package co.oblemex.android.screens.chat.expert.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.oblemex.android.R;
import co.oblemex.android.views.RoundedVincImageView;

import gotit.BaseMessageHolder;
import gotit.ExpertChatAdapter;
import gotit.ImageLoader;
import gotit.StringUtils;
import gotit.DiscussionMessage;

public class RightMessageHolder extends BaseMessageHolder {
    @BindView(R.id.text_time) public TextView mTime;
    @BindView(R.id.text_content) public TextView mContent;
    @BindView(R.id.image) public RoundedVincImageView mAttachment;

    public ExpertChatAdapter.OnAttachmentClickListener attachmentClickListener;

    public RightMessageHolder(LayoutInflater inflater, ViewGroup viewGroup) {
        super(R.layout.item_chat_right, inflater, viewGroup);
        ButterKnife.bind(this, this.itemView);

        mAttachment.setOnClickListener(v -> {
            // The image is visible only when bind saw a non-null attachment with a non-empty URL,
            // and that URL is what this handler passes on.
            if (attachmentClickListener != null && this.message != null)
                attachmentClickListener.onAttachmentClick(message.attachment.url);
        });
    }

    public DiscussionMessage message;

    public void setAttachmentClickListener(ExpertChatAdapter.OnAttachmentClickListener attachmentClickListener) {
        this.attachmentClickListener = attachmentClickListener;
    }

    @Override
    public void bind(final DiscussionMessage message) {
        this.message = message;
        // The text view is shown for every message, even one that carries only an attachment.
        mContent.setVisibility(View.VISIBLE);
        mContent.setText(message.content);

        // A null attachment and an attachment with an empty URL are treated the same way: the
        // image is hidden.
        if (message.attachment == null || StringUtils.isEmpty(message.attachment.url)) {
            mAttachment.setVisibility(View.GONE);
        } else {
            mAttachment.setVisibility(View.VISIBLE);
            ImageLoader.with(getContext()).load(message.attachment.url).into(mAttachment);
        }
    }

}
