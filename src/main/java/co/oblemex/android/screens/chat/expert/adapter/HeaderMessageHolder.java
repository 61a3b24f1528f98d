/*
 * Shows a chat header made of optional text and an optional image, both taken from a
 * DiscussionMessage. The constructor inflates item_chat_header and binds the two views. bind then
 * shows or hides each part on its own, loads the image through ImageLoader and sends image taps to
 * an attachment listener that can be set at any time.
 */
package co.oblemex.android.screens.chat.expert.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.oblemex.android.R;

import gotit.BaseMessageHolder;
import gotit.ExpertChatAdapter;
import gotit.ImageLoader;
import gotit.StringUtils;
import gotit.DiscussionMessage;

public class HeaderMessageHolder extends BaseMessageHolder {
    @BindView(R.id.text_content) public TextView mTextView;
    @BindView(R.id.image_attachment) public ImageView mImageView;

    public ExpertChatAdapter.OnAttachmentClickListener attachmentClickListener;

    public HeaderMessageHolder(LayoutInflater inflater, ViewGroup viewGroup) {
        super(R.layout.item_chat_header, inflater, viewGroup);
        ButterKnife.bind(this, this.itemView);
    }

    @Override
    public void bind(final DiscussionMessage message) {
        // Each part is hidden with GONE when its string is empty, so the row shrinks to what
        // remains. For example, a header with text but no image URL shows only the text.
        if (StringUtils.isEmpty(message.headerText))
            mTextView.setVisibility(View.GONE);
        else {
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(message.headerText);
        }

        if (StringUtils.isEmpty(message.headerImageUrl)) {
            mImageView.setVisibility(View.GONE);
        } else {
            mImageView.setVisibility(View.VISIBLE);
          ImageLoader.with(getContext()).load(message.headerImageUrl).into(mImageView);
            // The listener field is read when the tap happens, so a listener set after bind still
            // receives the header image URL. This handler is installed only while the image is
            // shown.
            mImageView.setOnClickListener(v -> {
                ExpertChatAdapter.OnAttachmentClickListener listener = attachmentClickListener;
                if (listener != null)
                    listener.onAttachmentClick(message.headerImageUrl);
            });
        }
    }

    public void setAttachmentClickListener(ExpertChatAdapter.OnAttachmentClickListener attachmentClickListener) {
        this.attachmentClickListener = attachmentClickListener;
    }
}
