/*
 * Shows one row in one of two states: an animated typing indicator or a session message text. bind
 * always switches to the typing state and starts the animation. showSessionMessage switches to the
 * text, and a later bind switches the row back to typing. loadAvatar works on its own and fills an
 * optional avatar view that it finds by id when called.
 */
package co.oblemex.android.screens.chat.expert.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.oblemex.android.R;

import com.makeramen.roundedimageview.RoundedImageView;

import gotit.BaseMessageHolder;
import androidx.core.graphics.drawable.DrawableCompat;
import gotit.ImageLoader;
import gotit.ImageRequest2;
import gotit.ResourceUtils;
import gotit.StringUtils;
import gotit.DiscussionMessage;

public class TypingMessageHolder extends BaseMessageHolder {

    @BindView(R.id.layout_typing) public ViewGroup layoutTyping;

    @BindView(R.id.layout_session_message) public ViewGroup layoutSessionMessage;

    @BindView(R.id.image_animation) public ImageView imageTyping;

    @BindView(R.id.text_session_message) public TextView textSession;

    public TypingMessageHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        super(R.layout.item_chat_typing, layoutInflater, viewGroup);
        ButterKnife.bind(this, this.itemView);
    }

    @Override public void bind(final DiscussionMessage chatMessage) {
        // The session layout is made INVISIBLE rather than GONE, so it keeps its space in the
        // layout while the typing indicator shows.
        layoutTyping.setVisibility(View.VISIBLE);
        layoutSessionMessage.setVisibility(View.INVISIBLE);
        // The animation starts only when the image holds an AnimationDrawable; any other drawable
        // stays static.
        Drawable drawable = imageTyping.getDrawable();
        if (drawable instanceof AnimationDrawable)
            ((AnimationDrawable) drawable).start();
    }

    public void showSessionMessage(String content) {
        layoutTyping.setVisibility(View.INVISIBLE);
        // With empty content the typing indicator is still hidden, but the session layout keeps
        // its earlier visibility. Right after bind that is INVISIBLE, so the row then shows
        // neither state.
        if (!StringUtils.isEmpty(content)) {
            layoutSessionMessage.setVisibility(View.VISIBLE);
            textSession.setText(content);
        }
    }

    public void loadAvatar(String url) {
        // Only the exact empty string skips loading; a null url still reaches ImageLoader.
        if (!"".equals(url)) {
            ImageView imageAvatar = (RoundedImageView) itemView.findViewById(R.id.image_avatar);
             // The avatar view is optional in the layout, and without it the method does nothing.
             if (imageAvatar != null) {
                imageAvatar.setVisibility(View.VISIBLE);
                Drawable defaultAvatar = ResourceUtils.getDrawable(getContext(), R.drawable.vector_avatar_default);
                // Before Lollipop the default avatar is wrapped with DrawableCompat and mutated,
                // so later changes to it do not affect other users of the same drawable resource.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                    defaultAvatar = DrawableCompat.wrap(defaultAvatar).mutate();
                ImageRequest2 imageRequest = ImageLoader.with(getContext()).load(url);
                imageRequest.placeholder(defaultAvatar);
                imageRequest.into(imageAvatar);
             }
        }
    }
}
