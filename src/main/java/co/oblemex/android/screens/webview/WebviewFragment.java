package co.oblemex.android.screens.webview;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseActivity;
import co.oblemex.android.screens.a_base.BaseWebViewFragment;
import co.oblemex.support_libs.backend.http.UnsuccessfulRequestException;

import gotit.AlertDialogBuilder;
import gotit.DeepLinkRouter;
import gotit.ErrorResponse;
import gotit.HeaderProvider;
import gotit.JsonParser;
import gotit.Logger2;
import gotit.PurchaseEvent;
import gotit.RxUtils;
import gotit.ServiceLocator;
import gotit.SmsSender;
import gotit.StringUtils;
import gotit.UrlParams;
import io.reactivex.Observable;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WebviewFragment extends BaseWebViewFragment implements BaseWebViewFragment.WebViewCallback {

  public static final Logger2 log = Logger2.create().tag("WEBVIEW prep").clearContext();

  @BindView(R.id.toolbar) public Toolbar mToolbar;
  /**
   * Set to true when the view is created and by onMessage. While it is true, back presses show the
   * confirmation dialog instead of leaving.
   */
  public boolean confirmOnBack;

  @Override public void onFinishedLoading() {
    // Runs after each finished load. Both page functions are wrapped in alert, so their results
    // are passed to a JavaScript alert rather than returned by loadUrl.
    mWebView.loadUrl("javascript:alert(gotit_hideCloseButton('test_prep_view'))");
    mWebView.loadUrl("javascript:alert(gotit_getPageTitle())");
  }

  @Override public void onClose() {
    getActivity().onBackPressed();
  }

  @Override public String getInitialUrl() {
    log.infoFormat("URL previous = %s", getArguments().getString("url"));
    return getArguments().getString("url");
  }

  @Override public Observable<String> getUrlObservable() {
    return Observable.just(getArguments().getString("url"));
  }

  @Override public BaseWebViewFragment.UrlHandler createUrlHandler() {
    return new BaseWebViewFragment.DefaultUrlHandler(this) {
      @Override public boolean shouldOverrideUrl(String url) {
        log.infoFormat("DEEPLINK %s", url);

        if (url.startsWith("gotit://webview/close")) {
          String view = UrlParams.getQueryParameter(url, "view");
          // A close link without a view parameter returns false, so this handler does not treat it
          // as handled.
          if (view == null) return false;
          String modalDisabled = UrlParams.getQueryParameter(url, "modal_disabled");
          int checkInt = StringUtils.parseInt(modalDisabled, 0);
          if ((view.equalsIgnoreCase("test_prep") || view.equalsIgnoreCase("test_prep_act"))
              && checkInt == 1) {
            WebviewFragment.this.getActivity().finish();
            return true;
          } else if (view.equalsIgnoreCase("ask") || view.equalsIgnoreCase("launch_ask")) {
            // Close links for ask and launch_ask are routed to their screen first, and then this
            // activity finishes.
            DeepLinkRouter.route(WebviewFragment.this.getActivity(), url);
            WebviewFragment.this.getActivity().finish();
            return true;
          }
        } else if (url.startsWith("gotit://redeem_offer")) {
          handleRedeemOffer(url);
          return true;
        }

        return super.shouldOverrideUrl(url);
      }
    };
  }

  @Override public View onCreateView(
     LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.frag_testprep_webview, container, false);
    ButterKnife.bind(this, view);

    AppCompatActivity activity = (AppCompatActivity) getActivity();
    mToolbar.setNavigationIcon(R.drawable.vector_ic_cross_black);
    mToolbar.setTitle("PhotoStudy");
    activity.setSupportActionBar(mToolbar);
    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onNavigationIconClick();
      }
    });
    // Starts in confirm mode, so the first back press asks before leaving.
    confirmOnBack = true;

    setupWebView();
    return view;
  }

  /**
   * Paired with register in onResume, so the fragment receives events only while it is resumed. A
   * sticky event posted while it is paused is delivered on the next register.
   */
  @Override public void onPause() {
    EventBus.getDefault().unregister(this);
    super.onPause();
  }

  @Override public String getPurchaseType() {
    return "modal";
  }

  public Toolbar getToolbar() {
    return mToolbar;
  }

  public final void onNavigationIconClick() {
    getActivity().onBackPressed();
  }

  public boolean handleBackPress() {
    if (confirmOnBack) {
      // Without an activity there is no dialog to show. The true result lets WebviewActivity pass
      // the press on to super.onBackPressed.
      if (getActivity() == null) return confirmOnBack;
      AlertDialogBuilder.with(getActivity())
         .title(getString(R.string.dialog_default_message))
         .positiveButton(getString(R.string.all_ok), new DialogInterface.OnClickListener() {
           @Override public void onClick(DialogInterface dialog, int which1) {
             getActivity().finish();
           }
         })
         .negativeButton(getString(R.string.all_cancel), new DialogInterface.OnClickListener() {
           @Override public void onClick(DialogInterface dialog, int which) {
             dialog.dismiss();
           }
         })
         .cancelable(true)
         .show();
      // Returning false stops the activity's own back handling. OK finishes the activity, and
      // Cancel keeps the user on the page.
      return false;
    } else {
      return confirmOnBack;
    }
  }

  @Override public BaseWebViewFragment.WebViewCallback getWebViewCallback() {
    return this;
  }

  public final void sendOfferSms(String offerId, String body) {
    // The SMS is sent before the backend confirmation and does not depend on its result. An offer
    // id that does not parse becomes -1.
    SmsSender.send(getContext(), body, 1);
    ServiceLocator.getInstance().getSession()
       .confirmOffer(StringUtils.parseInt(offerId, -1))
       .compose(bindToLifecycle())
       .compose(RxUtils.ioToMain())
       .subscribe(redeemUnlockCodeResponse -> {
         if (redeemUnlockCodeResponse.isSuccess()) {
           // On success, the current page is reloaded with the provider's headers.
           mWebView.loadUrl(mWebView.getUrl(), HeaderProvider.getInstance().getHeaders());
         }
       }, throwable -> {
         log.infoThrowable(throwable, "confirmOffer");
         // Only an UnsuccessfulRequestException carries a response body to show. Any other error
         // is only logged.
         if (!(throwable instanceof UnsuccessfulRequestException)) return;
         UnsuccessfulRequestException e = (UnsuccessfulRequestException) throwable;
         // The body is parsed as an ErrorResponse, and its message is shown in an alert.
         ErrorResponse response = JsonParser.fromJson(e.responseBody, ErrorResponse.class);
         AlertDialogBuilder.with(getContext())
            .title(R.string.all_oops)
            .message(response.message)
            .positiveButton(R.string.all_ok, null)
            .show();
       });
  }

  public final void handleRedeemOffer(String uri) {
    String offerId = UrlParams.getQueryParameter(uri, "offer_id");
    String body = UrlParams.getQueryParameter(uri, "body");
    String channel = UrlParams.getQueryParameter(uri, "channel");

    // offer_id and body are both required, and body is decoded only after both are present. A
    // missing channel, or any channel other than "sms", sends nothing.
    if (StringUtils.isEmpty(offerId) || StringUtils.isEmpty(body)) return;
    body = StringUtils.decode(body);

    if (StringUtils.isEmpty(channel)) return;
    if ("sms".equals(channel)) {
      sendOfferSms(offerId, body);
    }
  }

  @Subscribe(sticky = true) public void onUnlockFeatureCompletedEvent(PurchaseEvent event) {
    // Removing the sticky event keeps the next register in onResume from delivering it again and
    // reloading a second time.
    EventBus.getDefault().removeStickyEvent(event);
    mWebView.reload();
  }

  @Override public void onResume() {
    super.onResume();
    EventBus.getDefault().register(this);
  }

  @Override
  public void onMessage(String message) {
    // If the fragment is detached or the host is not a BaseActivity, the message is ignored.
    if (!(getActivity() instanceof BaseActivity)) return;
    BaseActivity activity = (BaseActivity) getActivity();
    if (activity == null) return;
    log.infoFormat("message :" + message);
    // "true" and "false" both turn confirmation on and show the home button. They differ only in
    // the icon: a back arrow for "true" and a cross for "false".
    if ("true".equals(message)) {
      confirmOnBack = true;
      ActionBar supportActionBar = activity.getSupportActionBar();
      if (supportActionBar != null) {
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setDisplayShowHomeEnabled(true);
      }
      mToolbar.setNavigationIcon(R.drawable.vector_ic_arrow_back);
    } else if ("false".equals(message)) {
      confirmOnBack = true;
      ActionBar supportActionBar = activity.getSupportActionBar();
      if (supportActionBar != null) {
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setDisplayShowHomeEnabled(true);
      }
      mToolbar.setNavigationIcon(R.drawable.vector_ic_cross_black);
    } else if (!"".equals(message)) {
      mToolbar.setTitle(message);
    }
  }
}
