package co.oblemex.android.screens;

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

@RunWith(RobolectricTestRunner.class)
public class PracticeScreenTest extends ScreenTestBase {

    @Test
    public void practiceListsTheTestPrepsAndOpensOne() throws Exception {
        PracticeActivity activity = Robolectric.buildActivity(PracticeActivity.class).setup().get();
        View list = activity.findViewById(R.id.list);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2 && rows.getChildCount() > 0);
        assertTrue(texts(activity).contains("Keep your skills sharp"));

        rows.getChildAt(0).performClick();
        nextStartedOf(SATPrepActivity.class);
    }
}
