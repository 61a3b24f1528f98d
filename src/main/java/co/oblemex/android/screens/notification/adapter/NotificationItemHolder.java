/*
 * Renders one notification row and reports taps on the row to the listener. bind casts the data to
 * a Notification and keeps it in item for the click handler. It then shows the message, and the
 * creation time as relative text. The actor's avatar is loaded when its URL is non-empty;
 * otherwise the default avatar is shown. bind needs the notification's rawData to be non-null.
 */
package co.oblemex.android.screens.notification.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.oblemex.android.R;

import gotit.BaseItemHolder;
import gotit.DateUtils;
import gotit.ImageLoader;
import gotit.ImageRequest2;
import gotit.Notification;
import gotit.NotificationListener;
import gotit.StringUtils;

public class NotificationItemHolder extends BaseItemHolder<NotificationListener> {
    /**
     * Set by bind and read by the click listener, so a tap before the first bind passes null.
     */
    public Notification item;

    @BindView(R.id.image_avartar) public ImageView mAvatar;

    @BindView(R.id.text_title) public TextView mTitle;

    @BindView(R.id.text_time) public TextView mTime;

    public NotificationItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(v -> {
            if (getListener() != null) {
                getListener().onNotificationClicked(item);
            }
        });
    }

    @Override
    public void bind(Object data, boolean isSelected, boolean isLast) {
        Context context = itemView.getContext();
        item = (Notification) data;

        mTitle.setText(item.getMessage());

        //time
        mTime.setText(DateUtils.formatTimeAgo(System.currentTimeMillis(), item.createdAt * 1000L));

        if (!StringUtils.isEmpty(item.rawData.actorAvatar)) {
            ImageRequest2 imageRequest2 = ImageLoader.with(context)
                    .load(item.rawData.actorAvatar);

            //add place holder
            imageRequest2.placeholder(R.drawable.vector_default_avatar);

            //error
            imageRequest2.error(R.drawable.vector_default_avatar);

            imageRequest2.into(mAvatar);

        } else {
            // Setting the default image here stops a reused row from keeping another
            // notification's avatar.
            mAvatar.setImageResource(R.drawable.vector_default_avatar);
        }
    }
}
