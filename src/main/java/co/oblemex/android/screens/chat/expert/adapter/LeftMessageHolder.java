/*
 * Renders an incoming chat message as plain text, or as markup in a WebView under a label. It can
 * also show an image attachment, an edited marker and a list of suggestions. The constructor binds
 * the views, configures the WebView and installs the click handlers once; bind stores the message
 * and switches each part on or off. The handlers read the message and listener fields when a tap
 * happens, so they act on the most recently bound message and the listeners set last.
 */
package co.oblemex.android.screens.chat.expert.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.oblemex.android.R;
import co.oblemex.gotitviews.RoundedBorderLinearLayout;
import co.oblemex.gotitviews.WrapListView;

import gotit.BaseMessageHolder;
import gotit.ExpertChatAdapter;
import gotit.ImageLoader;
import gotit.StringUtils;
import gotit.SuggestionAdapter;
import gotit.DiscussionMessage;

public class LeftMessageHolder extends BaseMessageHolder {
    @BindView(R.id.image_avatar)
    public ImageView mAvatar;
    @BindView(R.id.text_time)
    public TextView mTime;
    @BindView(R.id.text_content)
    public TextView mContent;
    @BindView(R.id.image_attachment)
    public ImageView mAttachment;
    @BindView(R.id.layout_latex)
    public FrameLayout mLatexLayout;
    @BindView(R.id.label_latex)
    public TextView mLatexLabel;
    @BindView(R.id.text_latex)
    public WebView mLatexView;
    @BindView(R.id.img_edited)
    public ImageView mEdited;
    @BindView(R.id.layout_list_suggested)
    public RoundedBorderLinearLayout mBorderLinearLayout;
    @BindView(R.id.list_suggested)
    public WrapListView mWrapListView;

    public ExpertChatAdapter.OnAttachmentClickListener attachmentClickListener;
    public ExpertChatAdapter.OnSuggestionClickListener suggestionClickListener;
    public ExpertChatAdapter.OnLatexLoadedListener latexLoadedListener;

    /**
     * Assigned by bind and read by the click handlers. It is null until the first bind, and the
     * handlers ignore taps until then.
     */
    public DiscussionMessage message;

    public void setLatexLoadedListener(ExpertChatAdapter.OnLatexLoadedListener latexLoadedListener) {
        this.latexLoadedListener = latexLoadedListener;
    }

    public void setSuggestionClickListener(ExpertChatAdapter.OnSuggestionClickListener suggestionClickListener) {
        this.suggestionClickListener = suggestionClickListener;
    }

    public void setAttachmentClickListener(ExpertChatAdapter.OnAttachmentClickListener attachmentClickListener) {
        this.attachmentClickListener = attachmentClickListener;
    }

    public LeftMessageHolder(LayoutInflater inflater, ViewGroup viewGroup) {
        super(R.layout.item_expert_chat_left, inflater, viewGroup);
        ButterKnife.bind(this, this.itemView);
        // JavaScript is enabled for the rendered markup, and the transparent background lets the
        // row's own layout show behind it.
        mLatexView.getSettings().setJavaScriptEnabled(true);
        mLatexView.setBackgroundColor(Color.TRANSPARENT);
        mLatexView.getSettings().setDefaultFontSize(14);
        // Cached resources are used whenever a copy exists, and the network only when none does.
        // The app cache is kept in the app's cache directory.
        mLatexView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mLatexView.getSettings().setAppCachePath(getContext().getCacheDir().getAbsolutePath());
        mLatexView.getSettings().setAllowFileAccess( true );
        mLatexView.getSettings().setAppCacheEnabled( true );
        mLatexView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every page load, so the latex listener hears once for each markup
                // message that bind loads.
                if (latexLoadedListener != null)
                    latexLoadedListener.onLatexLoaded();
            }
        });

        mAttachment.setOnClickListener(v -> {
            // The attachment view is visible only when bind found a non-null attachment, and that
            // is the object this handler reads the URL from.
            if (attachmentClickListener != null && this.message != null)
                attachmentClickListener.onAttachmentClick(message.attachment.url);
        });

        mWrapListView.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes message.suggestions, the same list the SuggestionAdapter was built
            // from in bind. A suggestion with a non-empty type is reported by its type alone.
            // Otherwise the listener gets the message id as an Integer together with the
            // suggestion's id.
            if (suggestionClickListener != null && this.message != null) {
                if (!StringUtils.isEmpty(this.message.suggestions.get(position).type)) {
                    suggestionClickListener.onSuggestionClick(this.message.suggestions.get(position).type);
                } else {
                    suggestionClickListener.onSuggestionClick(
                            Integer.valueOf(message.id),
                            this.message.suggestions.get(position).id
                    );
                }
            }
        });

    }

    @Override
    public void bind(final DiscussionMessage message) {
        this.message = message;
        // Every optional part starts hidden, so no text, markup, image or suggestion list from a
        // message bound earlier stays visible.
        mContent.setVisibility(View.GONE);
        mLatexLayout.setVisibility(View.GONE);
        mAttachment.setVisibility(View.GONE);
        mAttachment.setVisibility(View.GONE);
        mBorderLinearLayout.setVisibility(View.GONE);

        // Content containing markup is rendered in the WebView, plain text in the TextView
        if (message.content != null && message.content.indexOf("<") != -1) {
            // Any '<' leads here, so plain text such as x < 3 is also rendered as HTML. The
            // content goes into a minimal html and body wrapper, and null content shows neither
            // view.
            mLatexLayout.setVisibility(View.VISIBLE);
            mLatexLabel.setText(message.latexLabel);
            // Each call replaces the page shown before. Its onPageFinished then notifies the latex
            // listener.
            mLatexView.loadDataWithBaseURL(null,
                    "<html><body>" + message.content +
                    "</body></html>", "text/html; charset=utf-8", "UTF-8", "about:blank");
        } else if (message.content != null) {
            // Content without any '<' is shown as plain text.
            mContent.setVisibility(View.VISIBLE);
            mContent.setText(message.content);
        }

        // INVISIBLE rather than GONE keeps the marker's space, so the layout has the same size
        // whether or not the message was edited.
        mEdited.setVisibility(message.isEdited() ? View.VISIBLE : View.INVISIBLE);

        // The image is loaded and shown only for a non-null attachment, which is what makes the
        // attachment click handler reachable.
        if (message.attachment != null) {
          ImageLoader.with(getContext()).load(message.attachment.url).into(mAttachment);
            mAttachment.setVisibility(View.VISIBLE);
        } else mAttachment.setVisibility(View.GONE);

        // A fresh adapter is built on each bind and given the message's selected suggestion. When
        // suggestions is null, the list keeps its old adapter but stays hidden.
        if (message.suggestions != null) {
            mBorderLinearLayout.setVisibility(View.VISIBLE);
            SuggestionAdapter adapter = new SuggestionAdapter(getContext(), message.suggestions);
            adapter.setSelectedSuggestion(message.selectedSuggestion);
            mWrapListView.setAdapter(adapter);
        }
    }
}
