/*
 * Hosts a WebviewFragment that loads the URL passed in the intent's "url" extra, and routes back
 * presses through the fragment so it can ask for confirmation. onResume records a timestamp.
 * onBackPressed uses it to drop presses that arrive within one second of resuming.
 */
package co.oblemex.android.screens.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseActivity;

import gotit.Logger2;
import gotit.RxUtils;
import gotit.ServiceLocator;

public class WebviewActivity extends BaseActivity {

  public WebviewFragment fragment;
  public long lastResumeTime;

  static {
    Logger2.create().tag("TestPrep web").clearContext();
  }

  public static Intent createWebviewIntent(Context context, String url) {
    Intent i = new Intent(context, WebviewActivity.class);
    i.putExtra("url", url);
    return i;
  }

  @Override
  public void onBackPressed() {
    // Ignore back presses that arrive right after the activity resumed
    if (System.currentTimeMillis() - lastResumeTime < 1000) return;
    // handleBackPress returns false when it shows its confirmation dialog. Leaving then happens
    // through the dialog's OK button, which finishes the activity.
    if (!fragment.handleBackPress()) return;
    super.onBackPressed();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_my_history);

    fragment = new WebviewFragment();
    Bundle args = new Bundle();
    args.putString("url", getIntent().getStringExtra("url"));
    fragment.setArguments(args);
    // Keeps whatever addFragment returns, because onBackPressed calls handleBackPress on this
    // reference.
    fragment = addFragment(fragment, R.id.container, "TestPrepWebView");
  }

  @Override
  public void onResume() {
    super.onResume();
    lastResumeTime = System.currentTimeMillis();
  }

  @Override
  public void onDestroy() {
    ServiceLocator.getInstance().getSession().getCrashReporter()
       .compose(RxUtils.ioToMain())
       .subscribe(response -> {
         // n00p
       }, throwable -> {
         // n00p
       });
    super.onDestroy();
  }
}
