/*
 * Shows a MathML string full screen in a WebView. newIntent packs the string under the "ocr-data"
 * extra, and onCreate binds the views, configures the WebView and loads the string wrapped by
 * MathMLTemplate.build as HTML. A please-wait state stays up until page script calls
 * JSInterface.onLatexRenderFinished, which reaches onRenderFinished through forwardRenderResult
 * and switches to the content view. setupWebView must run before loadMathML so that JavaScript and
 * the bridge object exist when the page loads.
 */
package co.oblemex.android.screens.chat.a_helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Keep;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseActivity;

import gotit.MathMLTemplate;

public class MathMLDetailActivity extends BaseActivity {

    @BindView(R.id.webview)
    public WebView mWebView;

    /**
     * The extra key used here must match the one read in onCreate; a null mathML is stored as it
     * is and later handed to MathMLTemplate.build.
     */
    public static Intent newIntent(Context context, String mathML) {
        Intent intent = new Intent(context, MathMLDetailActivity.class);
        intent.putExtra("ocr-data", mathML);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_tool);
        ButterKnife.bind(this);

        setupWebView();

        loadMathML(getIntent().getStringExtra("ocr-data"));

        completeSetup();
    }

    public final void setupWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // Registers the bridge under the name "JSInterface", so page script reaches
        // onLatexRenderFinished as JSInterface.onLatexRenderFinished.
        mWebView.addJavascriptInterface(new JSInterface(this), "JSInterface");
        // Set transparent background
        mWebView.setBackgroundColor(0x00000000);
        mWebView.getSettings().setDefaultFontSize(14);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.getSettings().setAppCachePath(getCacheDir().getAbsolutePath());
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(true);
    }

    public void loadMathML(String mathML) {
        // The waiting state is cleared only by onRenderFinished, so it stays up for as long as the
        // page does not call back.
        showState(0, R.string.all_please_wait);
        mWebView.loadDataWithBaseURL("http://bar", MathMLTemplate.build(mathML), "text/html", "UTF-8", "");
    }

    /**
     * Both arguments are ignored here; only the fact that rendering finished matters, whereas the
     * chat fragment builds HTML from the same two strings.
     */
    public final void onRenderFinished(String target, String shim) {
        showContent();
    }

    public static class JSInterface {
        public MathMLDetailActivity activity;

        public JSInterface(MathMLDetailActivity activity) {
            this.activity = activity;
        }

        @Keep
        @JavascriptInterface
        public void onLatexRenderFinished(String target, String shim) {

            MathMLDetailActivity.forwardRenderResult(activity, target, shim);
        }
    }

    public static void forwardRenderResult(MathMLDetailActivity fragment, String target, String shim) {
        fragment.onRenderFinished(target, shim);
    }

}
