/*
 * Shared chat screen: subclasses supply the layout and the ChatAdapter, and the fragment wires the
 * message list, message box, send button, zoom overlay and a hidden WebView to the ChatPresenter
 * it forwards user actions to. Presenter callbacks such as addMessage, showMenu and setTyping
 * update the adapter and then scroll to the last item after a short delay. MathML is rendered
 * through the hidden WebView: renderMathML stores one pending emitter and loads the page, and the
 * page's JSInterface callback reaches deliverHtml, which wraps the two strings into an HTML
 * document, emits it and frees the slot. Only one render may be pending at a time.
 */
package co.oblemex.android.screens.chat.base;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;
import co.oblemex.android.screens.chat.a_helper.MathMLDetailActivity;

import gotit.AccessibilityHelper;
import gotit.DeepLinkRouter;
import gotit.ActionItem;
import gotit.AnalyticsManager;
import gotit.ChatAdapter;
import gotit.ChatItemListener;
import gotit.ChatPresenter;
import gotit.ChatView;
import gotit.ImageLoader;
import gotit.ImageRequest2;
import io.reactivex.ObservableEmitter;
import gotit.Logger2;
import gotit.MathMLTemplate;
import gotit.MenuEntry;
import gotit.OcrItem;

import java.io.File;
import io.reactivex.Observable;
import co.oblemex.android.screens.a_base.BaseMVPFragment;
import gotit.DiskCacheStrategy;

public abstract class BaseChatFragment extends BaseMVPFragment<ChatPresenter> implements ChatView {

    public static final Logger2 logger = Logger2.create().tag("BASECHAT").clearContext();

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.bottom_tools)
    public View mBottomTools;
    @BindView(R.id.edit_text)
    public EditText mMessageBox;
    @BindView(R.id.send)
    public ImageView mSendView;
    @BindView(R.id.layout_zoom)
    public ViewGroup mZoomLayout;
    @BindView(R.id.hidden_web_view)
    public WebView mHiddenWebView;

    public ChatAdapter adapter;
    public LinearLayoutManager layoutManager;

    /**
     * This layout is inflated in onCreateView and must contain every view id bound above, or
     * binding fails.
     */
    public abstract int getLayoutId();
    public abstract ChatAdapter createAdapter();

    @SuppressLint("AddJavascriptInterface")
    public final void setupHiddenWebView() {
        mHiddenWebView.getSettings().setJavaScriptEnabled(true);
        mHiddenWebView.getSettings().setLoadWithOverviewMode(true);
        mHiddenWebView.setBackgroundColor(0x00000000);
        mHiddenWebView.getSettings().setDefaultFontSize(16);
        mHiddenWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mHiddenWebView.getSettings().setAppCachePath(getContext().getCacheDir().getAbsolutePath());
        mHiddenWebView.getSettings().setAllowFileAccess(true);
        mHiddenWebView.getSettings().setAppCacheEnabled(true);
        // Page script reaches the callback as JSInterface.onLatexRenderFinished, which ends in
        // deliverHtml and so feeds the pending renderMathML subscriber.
        mHiddenWebView.addJavascriptInterface(new JSInterface(this), "JSInterface");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);

        // Binding must happen before any of the view fields below are touched.
        ButterKnife.bind(this, view);

        adapter = createAdapter();
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // Stacking from the end keeps a short list pinned to the bottom of the RecyclerView.
        layoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // Extra spacing below the last item
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // getResources needs the fragment to be attached, so decoration passes after a
                // detach return early without adding any offset.
                if (!isAdded()) return;
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // Only the last adapter position gets the extra bottom offset: with 5 items,
                // position 4 gets spacing_dp16 below it and positions 0 to 3 keep the default.
                if (position == adapterOf(BaseChatFragment.this).getItemCount() - 1) {
                    outRect.bottom = getResources().getDimensionPixelOffset(R.dimen.spacing_dp16);
                }
            }
        });
        // Send starts disabled because the box starts empty; only the text watcher below
        // re-enables it.
        mSendView.setEnabled(false);

        // Keep the last item in view when the list changes size
        mRecyclerView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (AccessibilityHelper.getInstance().isEnabled()) return;
            // Any change in bounds, for example the list shrinking when the keyboard opens,
            // scrolls to the last item. An empty adapter is skipped because its last index would
            // be -1.
            if (adapter.getItemCount() > 0 && (left != oldLeft || right != oldRight || bottom != oldBottom || top != oldTop))
                layoutManager.scrollToPosition(adapter.getItemCount() - 1);
        });

        adapter.setOptionListener(this::sendOption);
        adapter.setItemListener(new ChatItemListener() {
            @Override
            public void onImageClicked(String fileName, int source) {
                showImageOn(BaseChatFragment.this, fileName, source);
            }

            @Override
            public void onDrawableClicked(Drawable drawable) {
                showDrawableOn(BaseChatFragment.this, drawable);
            }

            @Override
            public void onMathMLClicked(String mathML) {
                startActivity(MathMLDetailActivity.newIntent(getActivity(), mathML));
            }
        });

        mMessageBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means whitespace-only text such as "   " keeps send disabled, while "hi
                // " enables it.
                mSendView.setEnabled(!"".equals(mMessageBox.getText().toString().trim()));
            }
        });

        if (AccessibilityHelper.getInstance().isEnabled()) {
            mMessageBox.setHint(R.string.accessibility_type_message);
        }

        setupHiddenWebView();

        return view;
    }

    @OnClick(R.id.send)
    public void onSendClicked() {
        // Nothing is sent unless the adapter has a current menu item, whose id tags the message.
        // Clearing the box afterwards runs the watcher, which disables send again.
        OcrItem top = adapter.getCurrentMenu();
        if (top != null && !"".equals(mMessageBox.getText().toString().trim())) {
            getPresenter().sendMessage(top.getId(), mMessageBox.getText().toString().trim());
            mMessageBox.setText("");
        }
    }

    public static class JSInterface {
        public BaseChatFragment fragment;

        public JSInterface(BaseChatFragment fragment) {
            this.fragment = fragment;
        }

        @Keep
        @JavascriptInterface
        public void onLatexRenderFinished(String target, String shim) {
            // Forwards the head and body strings to deliverHtml through renderOn.
            getLogger().infoFormat("render finish");
            renderOn(fragment, target, shim);
        }
    }

    public static Logger2 getLogger() {
        return logger;
    }

    /**
     * These static helpers only forward to the instance; the anonymous listeners and the bridge
     * call through them.
     */
    public static ChatAdapter adapterOf(BaseChatFragment fragment) {
        return fragment.adapter;
    }

    public ChatAdapter getAdapter() {
        return adapter;
    }

    public static void showImageOn(BaseChatFragment fragment, String uri, int source) {
        fragment.showImage(uri, source);
    }

    public static void showDrawableOn(BaseChatFragment fragment, Drawable drawable) {
        fragment.showDrawable(drawable);
    }

    public static void renderOn(BaseChatFragment fragment, String target, String shim) {
        fragment.deliverHtml(target, shim);
    }

    /**
     * Hides the keyboard every time, and returns true only when the zoom overlay was visible and
     * has now been hidden.
     */
    public boolean closeZoom() {
        hideKeyboard(mMessageBox);
        if (mZoomLayout.getVisibility() == View.VISIBLE) {
            mZoomLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public void setTyping(boolean active) {
        adapter.setTyping(active);
        // The scroll runs 250 ms later, to the last position as counted at that moment, and is
        // skipped while accessibility is enabled.
        mRecyclerView.postDelayed(() -> {
            if (AccessibilityHelper.getInstance().isEnabled()) return;
            mRecyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
        }, 250);
    }

    public final void showDrawable(Drawable drawable) {
        // A null drawable leaves the overlay exactly as it was.
        if (drawable == null) return;
        mZoomLayout.setVisibility(View.VISIBLE);
        ((ImageView) mZoomLayout.findViewById(R.id.image_touch)).setImageDrawable(drawable);
    }

    public final void showImage(String fileName, int source) {
        if (fileName == null) return;

        ImageLoader.with(getContext()).load("").into((ImageView) mZoomLayout.findViewById(R.id.image_touch));

        mZoomLayout.setVisibility(View.VISIBLE);
        // Only source values 4 and 3 load anything: 4 treats fileName as a local file path, and 3
        // passes the string straight to the loader. Any other value shows the overlay with no new
        // request.
        if(source == 4) {
            File file = new File(fileName);
            ImageRequest2 request = ImageLoader.with(getContext()).load(file);
            request.diskCacheStrategy(DiskCacheStrategy.RESULT);
            request.into((ImageView) mZoomLayout.findViewById(R.id.image_touch));
        } else if (source == 3) {
            ImageRequest2 request = ImageLoader.with(getContext()).load(fileName);
            request.diskCacheStrategy(DiskCacheStrategy.RESULT);
            request.into((ImageView) mZoomLayout.findViewById(R.id.image_touch));
        }
    }

    public ObservableEmitter<String> pendingResult;
    /**
     * The head receives target and the body receives shim: target "<style/>" and shim "<math/>"
     * give "<html><head><style/></head>\n<body>\n<math/>\n</body></html>". The result is delivered
     * only if a live subscriber is waiting, and is dropped otherwise. The emitter is cleared after
     * completing so that the next renderMathML can run.
     */
    public final void deliverHtml(String target, String shim) {
        String content = "<html><head>"
                + target
                + "</head>\n<body>\n"
                + shim
                + "\n</body></html>";
        if (pendingResult != null && !pendingResult.isDisposed()) {
            pendingResult.onNext(content);
            pendingResult.onComplete();
            pendingResult = null;
        }
    }

    public final void loadMathML(String content) {
        mHiddenWebView.loadDataWithBaseURL("http://bar", MathMLTemplate.build(content), "text/html", "UTF-8", "");
    }

    @Override
    public Observable<String> renderMathML(String mathML) {
        logger.infoFormat("MathML content = %s", mathML);
        // Work starts on subscribe, not when this method is called: each subscription claims
        // pendingResult and loads the page. If a live emitter already exists, the new subscriber
        // gets a "One run a time" error and the running render is left untouched. A disposed
        // emitter counts as free, so a cancelled render does not block the next one.
        return Observable.create(emitter -> {
            if (pendingResult != null && !pendingResult.isDisposed()) {
                emitter.onError(new RuntimeException("One run a time"));
                return;
            }
            pendingResult = emitter;
            loadMathML(mathML);
        });
    }

    @Override
    public void addMessage(OcrItem item) {
        adapter.addMessage(item);
        mRecyclerView.postDelayed(() -> {
            if (AccessibilityHelper.getInstance().isEnabled()) return;
            mRecyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
        }, 250);
    }

    @Override
    public void showMenu(OcrItem menu) {
        adapter.addMenu(menu);
        mRecyclerView.postDelayed(() -> {
            if (AccessibilityHelper.getInstance().isEnabled()) return;
            mRecyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
        }, 250);
        // The input bar is shown only when the menu reports that input is enabled.
        mBottomTools.setVisibility(menu.isInputEnabled() ? View.VISIBLE : View.GONE);
    }

    public final void sendOption(OcrItem top, MenuEntry option) {
        if (option.isSelectable()) {
            // A selectable option is recorded on the item, and its row is redrawn 200 ms later
            // through its stored position. Non-selectable options skip this step but are still
            // sent to the presenter.
            top.setSelectedOption(option);
            mRecyclerView.postDelayed(() -> adapter.notifyItemChanged(top.getPosition()), 200);
        }
        getPresenter().sendOption(top.getId(), option);
        logger.infoFormat("Send option: %s : %s", option.getId(), option.getValue());
    }

    @Override
    public void onOptionFromMenu(MenuEntry option) {
        // Records analytics only for an ActionItem with a non-empty description. Any exception
        // there, such as a null description, is swallowed, and the finally block opens the
        // option's value as a deep link in every case.
        try {
            if (option instanceof ActionItem) {
                ActionItem actionItem = ((ActionItem) option);
                if (actionItem != null && !actionItem.getDescription().isEmpty()) {
                    AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("share_session");
                    event.putAttribute("session_type", "pes");
                    event.putAttribute("session_id", actionItem.getDescription());
                    event.putAttribute("share_source", "pes");
                    event.submit();
                }
            }
        } catch (Exception ignored) {}
        finally {
            DeepLinkRouter.open(getContext(), option.getValue());
        }
    }
}
