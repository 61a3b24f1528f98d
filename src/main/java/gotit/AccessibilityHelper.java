/*
 * Holds one process-wide instance, made by init from the application context. It reports a screen
 * reader as on only when accessibility and touch exploration are both enabled. It also adds a text
 * badge to a screen's toolbar.
 */
package gotit;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import co.oblemex.android.R;

/**
 * Tells whether a screen reader is on; screens then skip animations and text that only shows.
 */
public class AccessibilityHelper {
    /**
     * Null until init is called, so getInstance returns null before that.
     */
    public static AccessibilityHelper instance;

    public final AccessibilityManager manager;

    public AccessibilityHelper(Context context) {
        manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    public static void init(Context context) {
        // Building from the application context keeps the instance from holding on to an activity.
        instance = new AccessibilityHelper(context.getApplicationContext());
    }

    public static AccessibilityHelper getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    /**
     * A session-balance badge at the end of the screen's toolbar.
     */
    public static TextView createBalanceView(Activity activity) {
        TextView view = new TextView(activity);
        view.setGravity(Gravity.CENTER);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Without a toolbar the view is still returned, just not attached to any parent.
        if (toolbar != null) {
            toolbar.addView(view, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                    Toolbar.LayoutParams.WRAP_CONTENT, Gravity.END));
        }
        return view;
    }
}
