package co.oblemex.android.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import co.oblemex.android.R;
import co.oblemex.android.screens.main.MainActivity;
import gotit.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends ScreenTestBase {

    @Test
    public void theHomeTabListsTheUsersQuestionsAndBalanceAndTheTabsSwitch() throws Exception {
        ServiceLocator.getInstance().getNetwork().askQuestion("x^2 = 4", 3, 1, "Explain", "", null).blockingFirst();
        backend.sessions.put("7", 3);
        ServiceLocator.getInstance().getSession().refresh().blockingFirst();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> texts(activity).contains("My questions") && texts(activity).contains("Algebra"));
        assertTrue(texts(activity).contains("3"));

        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        activity.selectTab(3);
        await(() -> texts(activity).contains("5 sessions"));
    }
}
