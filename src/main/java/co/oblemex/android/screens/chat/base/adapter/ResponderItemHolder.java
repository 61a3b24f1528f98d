/*
 * Renders one incoming chat message in the left-hand layout: plain text in a TextView, markup in a
 * WebView, a formula rendered to a bitmap, a remote image, or a tappable suggestion list.
 * bindMessage hides every view and then picks one rendering path by the item's content type. Only
 * the views that path needs are shown again. Taps on the image, the suggestion list and the expand
 * control are passed to listeners that the owner sets through setActionListener and
 * setOnSuggestionClickListener. Both tap handlers read the item stored by the latest bindMessage.
 */
package co.oblemex.android.screens.chat.base.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseActivity;
import co.oblemex.gotitviews.RoundedBorderLinearLayout;
import co.oblemex.gotitviews.WrapListView;

import gotit.BaseChatItemHolder;
import gotit.OcrItem;
import gotit.ImageLoader;
import gotit.LatexRenderer;
import gotit.Logger2;
import gotit.MenuEntry;
import gotit.OnMessageButtonClickListener;
import gotit.OnSuggestionClickListener;
import gotit.StringUtils;
import gotit.SuggestionAdapter;

public class ResponderItemHolder extends BaseChatItemHolder {

    public static final Logger2 LOG = Logger2.create().tag("ResponderHolder").clearContext();

    @BindView(R.id.text_time) public TextView mTime;
    @BindView(R.id.image_avatar) public ImageView mAvatar;
    @BindView(R.id.text_content) public TextView mContent;
    @BindView(R.id.image_attachment) public ImageView mImageView;
    @BindView(R.id.text_latex) public WebView mLatexView;
    @BindView(R.id.layout_text_latex) public View mLayoutLatex;
    @BindView(R.id.layout_list_suggested) public RoundedBorderLinearLayout mBorderLinearLayout;
    @BindView(R.id.list_suggested) public WrapListView mWrapListView;

    /**
     * Image taps and expand taps are ignored while this is null.
     */
    public OnMessageButtonClickListener actionListener;
    /**
     * The item from the latest bindMessage. Both tap handlers return early while it is still null,
     * that is, before the first bind.
     */
    public OcrItem message;
    public OnSuggestionClickListener suggestionListener;
    /**
     * Only the value 2 selects the alternate avatar drawable. Any other value, including the
     * starting 1, loads the default drawable.
     */
    public int botType = 1;

    public ResponderItemHolder(LayoutInflater inflater, ViewGroup parent) {
        super(R.layout.item_chat_left, inflater, parent);

        ButterKnife.bind(this, itemView);

        // The background is made transparent so the HTML sits on the bubble's own background.
        // LOAD_CACHE_ELSE_NETWORK serves cached resources even when they are stale, and only goes
        // to the network when nothing is cached.
        mLatexView.setBackgroundColor(Color.TRANSPARENT);
        mLatexView.getSettings().setDefaultFontSize(12);
        mLatexView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mLatexView.getSettings().setAppCachePath(getContext().getCacheDir().getAbsolutePath());
        mLatexView.getSettings().setAllowFileAccess(true);
        mLatexView.getSettings().setAppCacheEnabled(true);

        // Content type 1 hands over the drawable currently shown, which may be the rendered bitmap
        // or the fallback image. Every other type hands over the raw content string and its type
        // code.
        mImageView.setOnClickListener(v -> {
            if (actionListener == null) return;
            if (v instanceof ImageView && message != null) {
                if (message.getContentType() == 1) {
                    actionListener.onImageClick(mImageView.getDrawable());
                } else {
                    actionListener.onContentClick(message.getContent(), message.getContentType());
                }
            }
        });

        // The position indexes message.getSuggestions(), the same list showSuggestions gives the
        // adapter, so row and entry line up. Once a suggestion has been selected, further taps are
        // dropped.
        mWrapListView.setOnItemClickListener((parent1, view1, position, id) -> {
            if (suggestionListener == null) return;
            if (message != null) {
                if (message.getSelectedSuggestion() == null) {
                    suggestionListener.onSuggestionClick(message, (MenuEntry) message.getSuggestions().get(position));
                }
            }
        });
    }

    @Override
    public void bindAvatar(OcrItem message) {
        // This runs after bindMessage, which hid the avatar. The avatar appears only when this
        // method runs after it.
        if (mAvatar != null) {
            mAvatar.setVisibility(View.VISIBLE);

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

    public void setBotType(int botType) {
        this.botType = botType;
    }

    @Override
    public void bindMessage(OcrItem m) {
        message = m;

        // Every view is reset first so that nothing from an earlier bound item stays visible. The
        // avatar is made INVISIBLE rather than GONE, so it keeps its space in the row.
        mAvatar.setVisibility(View.INVISIBLE);
        mContent.setVisibility(View.GONE);
        mLatexView.setVisibility(View.GONE);
        mImageView.setVisibility(View.GONE);
        mBorderLinearLayout.setVisibility(View.GONE);
        mLayoutLatex.setVisibility(View.GONE);

        // Types not listed here, for example 4, leave all content views hidden.
        switch (m.getContentType()) {
            case 0:
                renderText(m.getContent());
                break;
            case 1:
                renderLatex(m);
                break;
            // Type 2 loads the trimmed content as HTML and then, through the fall-through, also
            // passes the same string to loadImage.
            case 2:
                renderTrimmedLatex(m);
                // fall through
            case 3:
                loadImage(m.getContent());
                break;
            case 5:
                renderText(m.getContent());
                if (m.hasSuggestions()) {
                    showSuggestions(m);
                }
                break;
        }

    }

    public final void renderText(String content) {
        // Empty content returns with nothing shown, because bindMessage has already hidden every
        // view.
        if (StringUtils.isEmpty(content)) return;

        // Any string containing '<', for example "a<b", is sent to the WebView as HTML. Everything
        // else is set as plain text.
        if (!content.contains("<")) { // normal text
            mContent.setVisibility(View.VISIBLE);
            mContent.setText(content);
        } else { // render using webview
            loadHtml(content);
        }
    }

    /**
     * The binding class attaches this to the expand view through a debouncing listener. It reads
     * message, so it relies on bindMessage having run.
     */
    @OnClick(R.id.expand)
    public void onLatexViewClicked() {
        if (actionListener != null) {
            actionListener.onLatexClick(message.getLatexContent());
        }
        LOG.infoFormat("on LATEX Clicked");
    }

    public final void renderLatex(OcrItem message) {
        try {
            LOG.infoFormat("Latex: %s", message.getContent());
            // On success the bitmap replaces whatever mImageView held before.
            Bitmap bitmap = LatexRenderer.renderToBitmap(message.getContent(), 30, 2048);

            mImageView.setImageBitmap(bitmap);
            mImageView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            if (StringUtils.isEmpty(message.getLatexImageUrl())) {
                LOG.infoThrowable(e, "Cannot render latex.");
                LOG.debug("TODO: render with webview");
                // TODO: render with webview
                renderText(message.getContent());
            } else {
                loadImage(message.getLatexImageUrl());
            }
        }
    }

    public final void loadHtml(String fitContent) {
        // The base URL is what relative references inside the HTML resolve against. The empty
        // history URL leaves no usable back entry.
        mLatexView.loadDataWithBaseURL("http://bar",
                fitContent,
                "text/html", "UTF-8", "");

        mLatexView.setVisibility(View.VISIBLE);
        mLayoutLatex.setVisibility(View.VISIBLE);
    }

    public final void renderTrimmedLatex(OcrItem message) {
        loadHtml(message.getContent().trim());
    }

    public final void loadImage(String photoUrl) {
        // When the context is a BaseActivity whose screen is destroyed, the method returns before
        // any load and the image view stays hidden.
        if (getContext() instanceof BaseActivity && (((BaseActivity) getContext()).isScreenDestroyed())) {
            return;
        }

        mImageView.setVisibility(View.VISIBLE);
        ImageLoader.with(getContext())
                .load(photoUrl)
                .into(mImageView);
    }

    public final void showSuggestions(OcrItem message) {
        mBorderLinearLayout.setVisibility(View.VISIBLE);

        // Init adapter
        SuggestionAdapter adapter = new SuggestionAdapter(getContext(), message.getSuggestions());
        MenuEntry selectedSuggestion = message.getSelectedSuggestion();
        if (selectedSuggestion != null) {
            adapter.setSelectedId(selectedSuggestion.getId());
        }

        mWrapListView.setAdapter(adapter);
    }

    public void setOnSuggestionClickListener(OnSuggestionClickListener onListSuggestedClickListener) {
        suggestionListener = onListSuggestedClickListener;
    }

    public void setActionListener(OnMessageButtonClickListener onMessageButtonClickListener) {
        actionListener = onMessageButtonClickListener;
    }
}
