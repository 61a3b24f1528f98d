/*
 * Renders one outgoing chat message in the right-hand layout, as either an image or plain text.
 * bindMessage hides both views and shows one of them, chosen by content type. A tap on the image
 * reports the stored item's content and type to the listener set through setActionListener.
 */
package co.oblemex.android.screens.chat.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.oblemex.android.R;

import gotit.BaseChatItemHolder;
import gotit.OcrItem;
import gotit.ImageLoader;
import gotit.ImageRequest2;
import gotit.OnMessageButtonClickListener;

import java.io.File;
import com.bumptech.glide.signature.ObjectKey;

public class UserItemHolder extends BaseChatItemHolder {

    @BindView(R.id.text_time) public TextView mTime;
    @BindView(R.id.text_content) public TextView mContent;
    @BindView(R.id.image) public ImageView mImageView;

    public OcrItem message;

    public OnMessageButtonClickListener actionListener;

    public UserItemHolder(LayoutInflater inflater, ViewGroup parent) {
        super(R.layout.item_chat_right, inflater, parent);

        ButterKnife.bind(this, itemView);

        // Taps before the first bindMessage, or with no listener set, are ignored.
        mImageView.setOnClickListener(v -> {
            if (actionListener == null) return;
            if (v instanceof ImageView && message != null) {
                actionListener.onContentClick(message.getContent(), message.getContentType());
            }
        });
    }

    @Override
    public void bindAvatar(OcrItem message) {
    }

    @Override
    public void bindMessage(OcrItem message) {
        this.message = message;

        // Both views are hidden first so that nothing from an earlier bound item stays shown.
        mContent.setVisibility(View.GONE);
        mImageView.setVisibility(View.GONE);


        // Type 3 loads the content string as an image source, and type 4 loads it as a local file
        // path. Each load gets a signature made from the current time in milliseconds. That
        // signature changes the image loader's cache key, so every bind fetches the image again
        // instead of reusing a cached copy.
        if (message.getContentType() == 3) {
            ImageRequest2 request2 = ImageLoader.with(getContext())
                    .load(message.getContent());
            request2.signature(new ObjectKey(String.valueOf(System.currentTimeMillis())));
            request2.into(mImageView);
            mImageView.setVisibility(View.VISIBLE);
        } else if (message.getContentType() == 4) {
            File f = new File(message.getContent());
            ImageRequest2 request2 = ImageLoader.with(getContext()).load(f);
            request2.signature(new ObjectKey(String.valueOf(System.currentTimeMillis())));
            request2.into(mImageView);
            mImageView.setVisibility(View.VISIBLE);
        } else {
            mContent.setText(message.getContent());
            mContent.setVisibility(View.VISIBLE);
        }
    }

    public void setActionListener(OnMessageButtonClickListener messageButtonClickListener) {
        this.actionListener = messageButtonClickListener;
    }
}
