/*
 * Hosts a WebView page for subclasses that supply a start URL, a stream of later URLs and a
 * purchase type. onCreateView binds the views and runs setupWebView, which enables JavaScript,
 * installs a ViewClient with the handler from createUrlHandler and a ChromeClient with the
 * subclass callback, then loads the start URL and each emitted URL. Each load through loadPage
 * records an analytics event, adds the "MobileApp" bridge only for https pages on TRUSTED_HOSTS,
 * removing it otherwise, and sends app headers for API URLs. DefaultUrlHandler routes navigations
 * to hooks, the deep link router, closing, or a normal load; page start and finish toggle the
 * progress bar.
 */
package co.oblemex.android.screens.a_base;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import java.util.Locale;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.oblemex.android.R;

import gotit.AnalyticsManager;
import gotit.DeepLinkRouter;
import gotit.DeviceInfo;
import gotit.HeaderProvider;
import gotit.Logger2;
import gotit.Preferences;
import gotit.RxUtils;
import gotit.StringUtils;
import gotit.UrlParams;
import io.reactivex.Observable;

public abstract class BaseWebViewFragment extends BaseFragment {
    public static final Logger2 LOG = Logger2.create().tag("WEBVIEW").clearContext();

    /**
     * Assigned by BaseWebViewFragment_ViewBinding in onCreateView; null before binding and after
     * unbind.
     */
    @BindView(R.id.webview) public WebView mWebView;
    @BindView(R.id.progress_bar) public ProgressBar mProgressBar;

    /**
     * Default null: ChromeClient then swallows JS alerts without notifying anyone.
     */
    public WebViewCallback getWebViewCallback() {
        return null;
    }

    public UrlHandler createUrlHandler() {
        return new DefaultUrlHandler(this);
    }

    /**
     * Clients are installed before the first load so that its page events reach them, and the
     * progress bar shows until the first page finishes.
     */
    public void setupWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);

        final ViewClient viewClient = new ViewClient();
        viewClient.setUrlHandler(createUrlHandler());
        mWebView.setWebViewClient(viewClient);

        final ChromeClient chromeClient = new ChromeClient();
        chromeClient.setCallback(getWebViewCallback());
        mWebView.setWebChromeClient(chromeClient);

        setProgressVisible(true);

        String url = getInitialUrl();
        if (!StringUtils.isEmpty(url)) {
            loadPage(url);
        }

        // Later URLs are loaded on the main thread until the fragment's lifecycle ends; an error
        // is only logged, and the stream stops.
        getUrlObservable()
                .compose(bindToLifecycle())
                .compose(RxUtils.ioToMain())
                .subscribe(this::loadPage, t -> LOG.infoThrowable(t, "getQuiz"));
    }

    public final void loadPage(String url) {
        LOG.infoFormat("webview url = %s", url);
        final AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("View Web View");
        event.putAttribute("url", url);
        event.submit();

        // The bridge is updated before loading because interface changes take effect on the next
        // page load.
        updateJsBridge(url);
        // App headers go only to API URLs; other pages load without them.
        if (DeviceInfo.isApiUrl(url)) {
            mWebView.loadUrl(url, HeaderProvider.getInstance().getHeaders());
        } else {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_webview, container, false);
        ButterKnife.bind(this, view);

        setupWebView();
        return view;
    }

    public abstract String getInitialUrl();

    public abstract Observable<String> getUrlObservable();

    @Override
    public void onDestroy() {
        AnalyticsManager.getInstance()
                .newEvent("Close Web View")
                .submit();

        try {
            // Lets the page's pause() script run; any exception, such as one from a view already
            // torn down, is ignored.
            mWebView.loadUrl("javascript:pause();");
        } catch (Exception ignored) {
        }

        super.onDestroy();
    }

    /**
     * The bridge is present only for https pages on a trusted host. An http page on a trusted
     * host, or an https page elsewhere, has it removed.
     */
    private void updateJsBridge(String url) {
        Uri uri = url == null ? null : Uri.parse(url);
        if (uri != null && "https".equalsIgnoreCase(uri.getScheme()) && isTrustedHost(uri.getHost())) {
            mWebView.addJavascriptInterface(new JsBridge(), "MobileApp");
        } else {
            mWebView.removeJavascriptInterface("MobileApp");
        }
    }

    /**
     * Matches without regard to case, exactly or as a subdomain. The dot in the suffix check means
     * a host like "xportal-one.example" does not match "portal-one.example".
     */
    private static boolean isTrustedHost(String host) {
        if (host == null) {
            return false;
        }
        String h = host.toLowerCase(Locale.ROOT);
        for (String trustedHost : TRUSTED_HOSTS) {
            if (h.equals(trustedHost) || h.endsWith("." + trustedHost)) {
                return true;
            }
        }
        return false;
    }

    public final void setProgressVisible(boolean mProgressVisible) {
        mProgressBar.setVisibility((mProgressVisible) ? View.VISIBLE : View.GONE);
    }

    public final WebView getWebView() {
        return mWebView;
    }

    /**
     * Appended as "&type=" to in-app purchase links in DefaultUrlHandler.
     */
    public abstract String getPurchaseType();

    /**
     * Hook called when the page navigates to the finished-loading link.
     */
    public void onFinishedLoading() {
    }

    /**
     * Hook called for the close link and for navigations outside the allowed domains.
     */
    public void onClose() {
    }

    /**
     * Hosts whose pages get access to the JavaScript bridge
     */
    public static final String[] TRUSTED_HOSTS = new String[]{"portal-one.example", "portal-two.example", "app-site.example", "study-site.example"};

    /**
     * Bridge accessible from JavaScript
     */
    public static class JsBridge {
        @JavascriptInterface
        @SuppressWarnings("unused")
        public String getToken() {
            // Returns the stored "Authorization" preference to page script, or null when none is
            // stored.
            return Preferences.getString("Authorization", null);
        }

        @JavascriptInterface
        @SuppressWarnings("unused")
        public boolean isIOS() {
            return false;
        }
    }

    /**
     * Chrome client
     */
    public static class ChromeClient extends WebChromeClient {
        public WebViewCallback callback;

        // The JS will use alert to notify the success
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            if (callback != null) {
                callback.onMessage(message);
            }
            // Cancelling the result and returning true means no native dialog appears and the
            // script's alert call returns.
            result.cancel();
            return true;
        }

        public void setCallback(WebViewCallback callback) {
            this.callback = callback;
        }
    }

    /**
     * Callback to communicate with webview from JS
     */
    public interface WebViewCallback {
        void onMessage(String data);
    }

    /**
     * View client to handle page events
     */
    public static class ViewClient extends WebViewClient {
        public UrlHandler urlHandler;

        public void setUrlHandler(UrlHandler urlHandler) {
            this.urlHandler = urlHandler;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (urlHandler != null) {
                urlHandler.onPageFinished();
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (urlHandler != null) {
                urlHandler.onPageStarted();
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // On API 21+ the app headers are put into the request's header map; super then returns
            // null, so the WebView fetches the resource itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                request.getRequestHeaders().putAll(HeaderProvider.getInstance().getHeaders());
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (urlHandler != null && urlHandler.shouldOverrideUrl(url)) {
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Url handler
     */
    public static class DefaultUrlHandler implements UrlHandler {
        /**
         * A leading dot is stripped in isAllowedUrl, so each entry matches the domain itself and
         * its subdomains.
         */
        public final String[] allowedDomains = {".portal-one.example", ".portal-two.example", ".app-site.example", ".surveymonkey.com", "docs.google.com", ".study-site.example"};
        public BaseWebViewFragment webViewFragment;

        public DefaultUrlHandler(BaseWebViewFragment f) {
            this.webViewFragment = f;
        }

        @Override
        public boolean shouldOverrideUrl(String url) {
            // Checks run in order: finished-loading and close links, then purchase links or other
            // deep links, then the allowed-domain test, then in-app links; anything left loads in
            // the WebView.
            LOG.infoFormat("DEEPLINK: %s", url);
            if ("gotit://webview/finished_loading".equals(url)) {
                webViewFragment.onFinishedLoading();
                return true;
            }

            if ("gotit://webview/close".equals(url)) {
                webViewFragment.onClose();
                return true;
            }

            if (url != null && url.startsWith("gotit://webview/purchase_iap")) {
                // The page's purchase type is appended before routing. If the router opens it, the
                // product_id parameter, the link and the current page URL as source are recorded;
                // otherwise checks continue below.
                if (DeepLinkRouter.open(webViewFragment.getActivity(), url + "&type=" + webViewFragment.getPurchaseType())) {
                    final String productId = UrlParams.getQueryParameter(url, "product_id");
                    final String source = webViewFragment.getWebView().getUrl();
                    final AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("Purchase IAP");
                    event.putAttribute("product_id", productId);
                    event.putAttribute("url", url);
                    event.putAttribute("source", source);
                    event.submit();
                    return true;
                }
            } else {
                // Links handled by the app's deep link router are consumed here
                if (DeepLinkRouter.open(webViewFragment.getActivity(), url)) {
                    return true;
                }
            }

            // Close the page on links outside the allowed domains
            if (!isAllowedUrl(url)) {
                webViewFragment.onClose();
                return true;
            }

            // Take actions in app
            if (url.startsWith("gotit://")) {
                return true;
            }

            // An allowed page loads normally; the bridge is updated for its URL first.
            webViewFragment.updateJsBridge(url);
            return false;
        }

        public final boolean isAllowedUrl(String url) {
            if (url == null) {
                return false;
            }
            String host = Uri.parse(url).getHost();
            if (host == null) {
                return false;
            }
            host = host.toLowerCase(Locale.ROOT);
            for (String domain : allowedDomains) {
                String base = domain.startsWith(".") ? domain.substring(1) : domain;
                if (host.equals(base) || host.endsWith("." + base)) {
                    return true;
                }
            }

            return false;
        }

        @Override
        public void onPageFinished() {
            webViewFragment.setProgressVisible(false);
        }

        @Override
        public void onPageStarted() {
            webViewFragment.setProgressVisible(true);
        }
    }

    /**
     * The URL handler
     */
    public interface UrlHandler {
        boolean shouldOverrideUrl(String url);

        void onPageStarted();

        void onPageFinished();
    }
}
