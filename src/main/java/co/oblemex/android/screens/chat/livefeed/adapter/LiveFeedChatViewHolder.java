/*
 * Displays one chat message inside the live feed list, choosing how to fill its views from the
 * item view type. Every view is optional because each view type can use a different layout, and
 * each bind method only touches the views its type relies on. bindMessage stores the message
 * first, and the attachment click handler and updateAvatar read it later, so it has to run before
 * either of them. Image taps are forwarded to the listener set through setClickListener.
 */
package co.oblemex.android.screens.chat.livefeed.adapter;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.oblemex.android.R;

import com.makeramen.roundedimageview.RoundedImageView;

import gotit.BaseViewHolder;
import gotit.DiscussionMessage;
import gotit.DateUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import gotit.ImageLoader;
import gotit.ImageRequest2;
import gotit.LiveFeedChatAdapter;
import gotit.ResourceUtils;

/* -------------------------------------
    Live Feed Chat - ViewHolder
 -------------------------------------- */

public class LiveFeedChatViewHolder extends BaseViewHolder {
    /**
     * Set by bindMessage; read later by the attachment click handler and updateAvatar.
     */
    public DiscussionMessage message;

    @Nullable @BindView(R.id.text_content)
    public TextView textContent;

    @Nullable @BindView(R.id.text_time)
    public TextView textTime;

    @Nullable @BindView(R.id.layout_latex)
    public FrameLayout latexLayout;

    @Nullable @BindView(R.id.label_latex)
    public TextView latexLabel;

    @Nullable @BindView(R.id.text_latex)
    public WebView latexContent;

    @Nullable @BindView(R.id.image_avatar)
    public RoundedImageView imageAvatar;

    @Nullable @BindView(R.id.image_attachment)
    public ImageView imageAttachment;

    public LiveFeedChatAdapter.OnImageClickListener clickListener;

    public LiveFeedChatViewHolder(View view) {
        super(view);

        ButterKnife.bind(this, view);

        // Initialise listeners or web view settings, if applicable
        if (imageAttachment != null) {
            // The listener is attached once per holder and reads the current message at click
            // time, so it still works after the holder is rebound. A direct imageUrl wins;
            // otherwise the attachment's url is used. A tap does nothing if neither is set or no
            // listener is registered.
            imageAttachment.setOnClickListener(v -> {
                if (clickListener != null && message != null && message.imageUrl != null) {
                    clickListener.onImageClick(message.imageUrl);
                }
                else if (clickListener != null && message != null && message.attachment != null 
                        && message.attachment.url != null) {
                    clickListener.onImageClick(message.attachment.url);
                }
            });
        }
        // The WebView is configured once here rather than on each bind: JavaScript on, a fully
        // transparent background (colour 0), a default font size of 15, and cached content
        // preferred over the network.
        if (latexContent != null) {
            latexContent.getSettings().setJavaScriptEnabled(true);
            latexContent.setBackgroundColor(0);
            latexContent.getSettings().setDefaultFontSize(15);
            latexContent.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            latexContent.getSettings().setAppCachePath(getContext().getCacheDir().getAbsolutePath());
            latexContent.getSettings().setAllowFileAccess(true);
            latexContent.getSettings().setAppCacheEnabled(true);
        }
    }

    public void setClickListener(LiveFeedChatAdapter.OnImageClickListener listener) {
        clickListener = listener;
    }

    public void setEventListener(LiveFeedChatAdapter.EventListener listener) {
    }

    public void updateAvatar(boolean shouldDisplay) {
        // The avatar and time show only when asked for, when this layout has an avatar view, and
        // when the sender has an avatar URL; a missing sender counts as no avatar. The message
        // must already be bound, since it is read here. When hidden, INVISIBLE keeps the avatar's
        // space while the time collapses with GONE.
        if (shouldDisplay && imageAvatar != null && message.sender != null && message.sender.avatarUrl != null) {
            // Show the avatar
            imageAvatar.setVisibility(View.VISIBLE);

            // Set placeholder
            Drawable defaultImage = ResourceUtils.getDrawable(getContext(), R.drawable.vector_avatar_default);
            // Below Lollipop the placeholder is wrapped and mutated, giving this holder its own
            // drawable state instead of one shared with other users of the resource.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                defaultImage = DrawableCompat.wrap(defaultImage).mutate();
            }

            // Load the avatar image
            ImageRequest2 avatarRequest = ImageLoader.with(getContext()).load(message.sender.avatarUrl);
            avatarRequest.placeholder(defaultImage);
            avatarRequest.into(imageAvatar);

            // Show time this message was sent
            textTime.setVisibility(View.VISIBLE);
            // createdAt is in seconds. Casting to long before multiplying keeps large values from
            // overflowing: 3,000,000 seconds is 3,000,000,000 ms, above int's maximum of
            // 2,147,483,647.
            textTime.setText(DateUtils.formatRelativeTime(System.currentTimeMillis(), ((long) message.createdAt * 1000)));
        }
        else if (imageAvatar != null) {
            // Hide the avatar
            imageAvatar.setVisibility(View.INVISIBLE);

            // Hide time this message was sent
            textTime.setVisibility(View.GONE);
        }
    }

    public void bindMessage(DiscussionMessage messageObj) {
        // The message is stored before the switch, so it is kept even for view types with no
        // branch below, which bind no views.
        this.message = messageObj;

        // Bind the message
        switch(getItemViewType()) {
            case 10:
                bindTextOnly(this, messageObj);
                break;
            case 20:
                bindRichMessage(this, messageObj);
                break;
            case 1:
                bindTextAndImage(this, messageObj);
                break;
        }
    }

    public final void bindTextOnly(LiveFeedChatViewHolder viewHolder, DiscussionMessage messageObj) {
        // Show the text content
        viewHolder.textContent.setVisibility(View.VISIBLE);
        viewHolder.textContent.setText(messageObj.text);
    }

    /**
     * Unlike bindTextOnly, each view here is hidden when its field is null. This matters because a
     * recycled holder keeps the visibility from its previous message.
     */
    public final void bindTextAndImage(LiveFeedChatViewHolder viewHolder, DiscussionMessage messageObj) {
        // Show the text content
        if (messageObj.text != null) {
            viewHolder.textContent.setVisibility(View.VISIBLE);
            viewHolder.textContent.setText(messageObj.text);
        }
        else {
            viewHolder.textContent.setVisibility(View.GONE);
        }

        // Show the attachment, if there is one
        if (messageObj.imageUrl != null) {
            viewHolder.imageAttachment.setVisibility(View.VISIBLE);
            ImageLoader.with(getContext())
                    .load(messageObj.imageUrl)
                    .into(viewHolder.imageAttachment);
        }
        else {
            viewHolder.imageAttachment.setVisibility(View.GONE);
        }
    }

    /**
     * All three views are reset to GONE first because a recycled holder may still show views from
     * its previous message. content must be non-null, since indexOf is called on it.
     */
    public final void bindRichMessage(LiveFeedChatViewHolder viewHolder, DiscussionMessage messageObj) {
        // Reset visibility
        viewHolder.textContent.setVisibility(View.GONE);
        viewHolder.latexLayout.setVisibility(View.GONE);
        viewHolder.imageAttachment.setVisibility(View.GONE);

        // Load the content into their respective views
        if(messageObj.content.indexOf("<p>") == -1) {
            // Content without a "<p>" tag is shown as plain text; anything containing one goes to
            // the WebView as HTML.
            viewHolder.textContent.setVisibility(View.VISIBLE);
            viewHolder.textContent.setText(messageObj.content);
        }
        else {
            viewHolder.latexLayout.setVisibility(View.VISIBLE);
            viewHolder.latexLabel.setText(messageObj.label);

            // Show latex in web view
            String summary = "<html><body style='margin:4;padding:3;'>" + messageObj.content + "</body></html>";
            String mimeType = "text/html";
            String encoding = "base64";

            // Setup latex WebView
            byte[] data = summary.getBytes();
            // The page is Base64-encoded and loaded with encoding "base64", so characters such as
            // # and % in the HTML are not read as URL syntax by loadData.
            String base64 = Base64.encodeToString(data, Base64.NO_PADDING);
            viewHolder.latexContent.loadData(base64, mimeType, encoding);
        }

        // Load the attachment image, if it is present
        if (messageObj.attachment != null) {
            // Only attachment, not imageUrl, is shown for this type. The view stays GONE from the
            // reset above when there is no attachment.
            viewHolder.imageAttachment.setVisibility(View.VISIBLE);
            ImageLoader.with(getContext())
                    .load(messageObj.attachment.url)
                    .into(viewHolder.imageAttachment);
        }
    }
}
