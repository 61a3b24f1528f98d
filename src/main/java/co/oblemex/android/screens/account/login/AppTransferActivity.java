/*
 * Hosts a WebviewFragment that loads a fixed page given through its "url" argument, and on each
 * resume clears the fragment's toolbar title and sets a back-arrow navigation icon.
 */
package co.oblemex.android.screens.account.login;

import android.os.Bundle;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseActivity;
import co.oblemex.android.screens.webview.WebviewFragment;

public class AppTransferActivity extends BaseActivity {

    public WebviewFragment webviewFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_history);

        webviewFragment = new WebviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://quiz.oblemex.co/sunset/askmo");
        webviewFragment.setArguments(bundle);
        // The field takes the instance addFragment returns, so onResume works on that instance.
        webviewFragment = addFragment(webviewFragment, R.id.container, "AppTransfer");
    }

    @Override
    public void onResume() {
        super.onResume();
        webviewFragment.getToolbar().setTitle("");
        webviewFragment.getToolbar().setNavigationIcon(R.drawable.vector_ic_arrow_back);
    }
}
