/*
 * Lets the user pick one of five grade options and passes it to SelectPromoCodeActivity, along
 * with the sign-up token and source from the starting intent. createIntent and
 * createIntentWithContact build that starting intent. The second also adds email and phone extras,
 * which are forwarded when the source is not 3.
 */
package co.oblemex.android.screens.account.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseActivity;
import co.oblemex.android.screens.account.login.promo.SelectPromoCodeActivity;

import gotit.GradeLevels;

import java.util.List;

public class SelectGradeActivity extends BaseActivity {

    @BindView(R.id.toolbar) public Toolbar mToolbar;

    @BindView(R.id.level_college) public TextView mLevelCollege;
    @BindView(R.id.level_12) public TextView mLevel12;
    @BindView(R.id.level_11) public TextView mLevel11;
    @BindView(R.id.level_9) public TextView mLevel9;
    @BindView(R.id.level_other) public TextView mLevelOther;

    /**
     * The list follows the same order as the click ids, and onLevelClicked maps a view's position
     * here to the same position in GradeLevels.LEVELS.
     */
    @BindViews({R.id.level_college, R.id.level_12, R.id.level_11, R.id.level_9, R.id.level_other})
    public List<TextView> mLevels;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_grade);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        setupToolbar();
    }

    @OnClick({R.id.level_college, R.id.level_12, R.id.level_11, R.id.level_9, R.id.level_other})
    public void onLevelClicked(final View v) {
        int index = 0;
        // If the clicked view is not in mLevels, the first level is used.
        int value = GradeLevels.LEVELS[0];

        // mLevels is in the same order as GradeLevels.LEVELS
        for (final TextView level: mLevels) {
            // Only the clicked view is marked activated, and all the others are cleared. Example:
            // a click on level_11, third in the list, matches at index 2, so value becomes
            // GradeLevels.LEVELS[2].
            level.setActivated(level == v);
            if (level == v) {
                value = GradeLevels.LEVELS[index];
            }
            index++;
        }
        openPromoCodeActivity(value);
    }

    public final void openPromoCodeActivity(final int grade) {
        final Intent intent = getIntent();
        final String token = intent.getStringExtra("token");
        // A missing "sign_up_source" extra counts as 1.
        final int source = intent.getIntExtra("sign_up_source", 1);

        // Source 3 forwards only token, grade and source. Any other source also forwards the phone
        // and email extras.
        if (source == 3) {
            startActivity(SelectPromoCodeActivity.createIntent(this, token, grade, source));
        } else {
            startActivity(SelectPromoCodeActivity.createIntentWithContact(this, token,
                    grade, source, intent.getStringExtra("gotit_phone"), intent.getStringExtra("gotit_email")));
        }
    }

    public static Intent createIntent(final Context context, final String token, final int source) {
        final Intent intent = new Intent(context, SelectGradeActivity.class);

        intent.putExtra("token", token);
        intent.putExtra("sign_up_source", source);
        return intent;
    }

    /**
     * Unlike createIntent, this also stores the email and phone that openPromoCodeActivity
     * forwards for sources other than 3.
     */
    public static Intent createIntentWithContact(final Context context, final String token, final int source,
                                                 final String email, final String phone) {
        final Intent intent = new Intent(context, SelectGradeActivity.class);

        intent.putExtra("token", token);
        intent.putExtra("sign_up_source", source);
        intent.putExtra("gotit_email", email);
        intent.putExtra("gotit_phone", phone);
        return intent;
    }
}
