/*
 * Shows a web page in a WebviewFragment, using the URL from the "url" extra that createIntent
 * sets, and keeps the fragment's own toolbar hidden.
 */
package co.oblemex.android.screens.account.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseActivity;
import co.oblemex.android.screens.webview.WebviewFragment;

public class WhatNewsActivity extends BaseActivity {
    public WebviewFragment webviewFragment;

    /**
     * Callers should use this so the extra is stored under the "url" key that onCreate reads.
     */
    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, WhatNewsActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_history);

        webviewFragment = new WebviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", getIntent().getStringExtra("url"));
        webviewFragment.setArguments(bundle);
        // After a restore, the restored fragment is kept instead.
        webviewFragment = addFragment(webviewFragment, R.id.container, "Web view");
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is applied on every resume, so the fragment's toolbar stays hidden even when the
        // fragment was restored rather than newly created.
        webviewFragment.getToolbar().setVisibility(View.GONE);
    }
}
