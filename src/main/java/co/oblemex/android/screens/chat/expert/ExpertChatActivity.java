/*
 * Opens the expert chat screen. The static factories build intents whose extras carry the selected
 * question, plus either a routing value or a message id and a response id. onCreate hands those
 * extras unchanged to an ExpertChatFragment placed in the layout's container. Back presses and the
 * toolbar's up arrow both go to the fragment first. The shadow methods switch an overlay view
 * together with the toolbar's up arrow and title.
 */
package co.oblemex.android.screens.chat.expert;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseActivity;

public class ExpertChatActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @BindView(R.id.shadow_background)
    public View mShadowBackgroundView;

    public ExpertChatFragment expertFragment;

    /**
     * Carries only the question extra, so neither the routing nor the id extras appear in the
     * fragment's arguments.
     */
    public static Intent createQuestionIntent(Context context, String selectedQuestion) {
        Intent intent = new Intent(context, ExpertChatActivity.class);
        intent.putExtra("selected_question", selectedQuestion);
        return intent;
    }

    public static Intent createRoutedIntent(Context context, String selectedQuestion, String routing) {
        Intent intent = new Intent(context, ExpertChatActivity.class);
        intent.putExtra("selected_question", selectedQuestion);
        intent.putExtra("routing", routing);
        return intent;
    }

    /**
     * The repostId argument is stored under the EXTRA_QUESTION_RESPONSE_ID key, so readers must
     * use that key and not a "repost" one.
     */
    public static Intent createIntent(Context context, String selectedQuestion, String messageId, String repostId) {
        Intent intent = new Intent(context, ExpertChatActivity.class);
        intent.putExtra("selected_question", selectedQuestion);
        intent.putExtra("EXTRA_QUESTION_MESSAGE_ID", messageId);
        intent.putExtra("EXTRA_QUESTION_RESPONSE_ID", repostId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, because the bind looks up required
        // ids such as the toolbar and throws when one is missing.
        setContentView(R.layout.activity_expert_chat);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        setupHomeAsUp();
        expertFragment = new ExpertChatFragment();
        Bundle args = getIntent().getExtras();
        expertFragment.setArguments(args);
        // The field keeps whatever addFragment returns rather than the instance built above, so
        // onBackPressed consults that returned fragment.
        expertFragment = addFragment(expertFragment, R.id.container, "ExpertChat");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so the fragment's handleBack can intercept it
        // the same way as the hardware back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void finish() {
        // Every way of closing the activity reports result code 2 to the caller, because finish is
        // the common exit point.
        setResult(2);
        super.finish();
    }

    public void showShadowBackground() {
        // This relies on onCreate having installed the toolbar as the support action bar; before
        // that, getSupportActionBar could return null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mShadowBackgroundView.setVisibility(View.VISIBLE);
    }

    public void hideShadowBackground() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        mShadowBackgroundView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // A true result from handleBack means the fragment consumed the press, so the activity
        // stays open.
        if (expertFragment != null && expertFragment.handleBack()) {
            return;
        }
        super.onBackPressed();
    }
}
