/*
 * Hosts a LiveFeedFragment for one academy object and sends an appearance event that depends on
 * the object's level. createIntent packs the object's id, name and level name as extras. onCreate
 * reads them back, rebuilds the level with valueOf and stores it in objectType. onAttachedToWindow
 * then switches on objectType, so it relies on onCreate having run first.
 */
package co.oblemex.android.screens.main.academy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseActivity;

import gotit.AcademyLevel;
import gotit.AcademyObject;
import gotit.AnalyticsManager;
import gotit.LiveFeedFragment;

public class GotItAcademyActivity extends BaseActivity {
    /**
     * Null until onCreate sets it from the intent.
     */
    public AcademyLevel objectType;

    public static Intent createIntent(final Context context, final AcademyObject item, final AcademyLevel level) {
        final Intent intent = new Intent(context, GotItAcademyActivity.class);
        intent.putExtra("object_id", item.getId());
        intent.putExtra("object_name", item.getName());
        // Stored as the enum constant's name so that valueOf in onCreate can rebuild exactly the
        // same constant.
        intent.putExtra("object_type", level.name());
        return intent;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only SUBJECT, UNIT and CONCEPT send an event. Any other level sends nothing.
        switch (objectType) {
            case SUBJECT:
                AnalyticsManager.getInstance().newEvent("got_it_academy_child_subject did appear")
                        .submit();
                break;
            case UNIT:
                AnalyticsManager.getInstance().newEvent("got_it_academy_unit did appear")
                        .submit();
                break;
            case CONCEPT:
                AnalyticsManager.getInstance().newEvent("got_it_academy_concept did appear")
                        .submit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_live_feed_bot);

        final Intent intent = getIntent();
        // A missing extra falls back to 0.
        final int objectId = intent.getIntExtra("object_id", 0);
        final String type = intent.getStringExtra("object_type");
        // valueOf throws IllegalArgumentException for a name with no matching constant, and
        // NullPointerException when the extra is absent. The activity therefore expects to be
        // started through createIntent.
        objectType = AcademyLevel.valueOf(type);
        // The level name doubles as the fragment's tag in the container.
        addFragment(new LiveFeedFragment(objectId, objectType), R.id.container, type);
        setupToolbar();
        setTitle(getIntent().getStringExtra("object_name"));
    }

}
