/*
 * Drives the practice tab into the SAT prep screen under Robolectric. It waits for the practice
 * list to hold two rows and taps the first, which starts SATPrepActivity. That screen's option
 * list must show part 1 enabled and part 2 disabled, and tapping part 1 must start WebviewActivity
 * on the backend's diagnostic page.
 */
package co.oblemex.android.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import co.oblemex.android.R;
import co.oblemex.android.screens.main.practice.PracticeActivity;
import co.oblemex.android.screens.testprep.SATPrepActivity;
import co.oblemex.android.screens.webview.WebviewActivity;

@RunWith(RobolectricTestRunner.class)
public class PracticeScreenTest extends ScreenTestBase {

    @Test
    public void practiceListsTheTestPrepsWhoseFreePartsOpenAndLockedPartsAreDisabled() throws Exception {
        PracticeActivity activity = Robolectric.buildActivity(PracticeActivity.class).setup().get();
        View list = activity.findViewById(R.id.list);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The adapter and its laid-out rows arrive asynchronously, so the wait needs both the item
        // count and at least one child before getChildAt(0) can be tapped.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2 && rows.getChildCount() > 0);
        assertTrue(texts(activity).contains("Keep your skills sharp"));

        rows.getChildAt(0).performClick();
        // Robolectric only records a start, so the recorded intent is built into a real activity
        // here.
        SATPrepActivity sat = Robolectric.buildActivity(SATPrepActivity.class, nextStartedOf(SATPrepActivity.class)).setup().get();
        RecyclerView parts = sat.findViewById(R.id.recycler_option);
        await(() -> parts.getChildCount() == 3);
        assertTrue(parts.getChildAt(1).isEnabled());
        assertFalse(parts.getChildAt(2).isEnabled());
        parts.getChildAt(1).performClick();
        assertEquals(backend.url() + "/testprep/sat/diagnostic", nextStartedOf(WebviewActivity.class).getStringExtra("url"));
    }
}
