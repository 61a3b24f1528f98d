/*
 * Shows the bot's "typing" row: an avatar plus a dot animation. The animation starts once, when
 * the holder is created, and binding leaves it running. bindMessage does nothing, so the row's
 * content never depends on the item; only bindAvatar chooses the avatar drawable from botType.
 */
package co.oblemex.android.screens.chat.base.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.oblemex.android.R;

import gotit.BaseChatItemHolder;
import gotit.OcrItem;
import gotit.ImageLoader;
import gotit.Logger2;

public class TypingItemHolder extends BaseChatItemHolder {

    // For log
    private static final Logger2 LOG = Logger2.create().tag("TypingItemHolder").clearContext();

    @BindView(R.id.image_avatar) public ImageView mAvatar;
    /**
     * Only the value 2 selects the alternate avatar drawable. Any other value, including the
     * starting 1, gets the default.
     */
    public int botType = 1;

    public TypingItemHolder(LayoutInflater inflater, ViewGroup parent) {
        super(R.layout.item_chat_bot_typing, inflater, parent);
        ButterKnife.bind(this, itemView);

        // The animation starts only when the layout's drawable is an AnimationDrawable. Any other
        // drawable is shown static.
        ImageView imageDot = itemView.findViewById(R.id.image_animation);
        Drawable dotDrawable = imageDot.getDrawable();
        if (dotDrawable instanceof AnimationDrawable) {
            ((AnimationDrawable) dotDrawable).start();
        }
    }

    public void setBotType(int botType) {
        this.botType = botType;
    }

    @Override
    public void bindMessage(OcrItem message) {
    }

    @Override
    public void bindAvatar(OcrItem message) {
        if (mAvatar != null) {
            mAvatar.setVisibility(View.VISIBLE);
        }

        // botType is read at bind time, so setBotType must be called before bindAvatar for the
        // choice to apply.
        if (botType == 2) {
            ImageLoader.with(getContext())
                    .load(R.drawable.png_avatar_bot_sally)
                    .into(mAvatar);
        } else {
            ImageLoader.with(getContext())
                    .load(R.drawable.png_avatar_bot_default)
                    .into(mAvatar);
        }
    }
}
