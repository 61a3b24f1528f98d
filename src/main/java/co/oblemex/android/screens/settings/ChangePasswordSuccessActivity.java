/*
 * Shows the confirmation after a password change request. onCreate sets the layout, binds the
 * toolbar and body text, installs the toolbar as the action bar, and fills the body with a string
 * resource parsed as HTML.
 */
package co.oblemex.android.screens.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseActivity;

public class ChangePasswordSuccessActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @BindView(R.id.modal_body)
    public TextView mTextDescription;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, ChangePasswordSuccessActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password_success);
        ButterKnife.bind(this);

        // This call has to come after binding, because mToolbar stays null until ButterKnife.bind
        // fills it.
        setSupportActionBar(mToolbar);
        setupActionBar();
        // Html.fromHtml turns the markup in the resource into styled text before it is shown.
        mTextDescription.setText(Html.fromHtml(getString(R.string.modal_email_sent_description)));
    }
}
