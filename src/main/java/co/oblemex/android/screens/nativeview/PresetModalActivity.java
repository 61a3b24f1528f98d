/*
 * Shows a modal with an "Email Confirmed!" toolbar and hands the launching intent's "trio_email"
 * extra back to the caller. Tapping OK and pressing back both set the result to RESULT_OK before
 * the screen closes. If the launching intent has no extras, the result carries no email. If it has
 * extras but no such key, the email is an empty string.
 */
package co.oblemex.android.screens.nativeview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseActivity;

public class PresetModalActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @OnClick(R.id.btn_ok)
    public void onOkCLicked() {
        setResultWithEmail();
        finish();
    }

    public final void setResultWithEmail() {
        Intent returnIntent = new Intent();
        if (getIntent().getExtras() != null) {
            returnIntent.putExtra("trio_email", getIntent().getExtras().getString("trio_email", ""));
        }
        // Must run before finish, because the result is taken when the activity finishes.
        setResult(Activity.RESULT_OK, returnIntent);
    }

    @Override
    public void onBackPressed() {
        setResultWithEmail();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modal_preset);
        // Binding must follow setContentView so the toolbar exists, and must precede any use of
        // mToolbar below.
        ButterKnife.bind(this);

        mToolbar.setNavigationIcon(R.drawable.vector_ic_cross_black);
        mToolbar.setTitle("Email Confirmed!");
        setSupportActionBar(mToolbar);

        setupActionBar();
    }
}
