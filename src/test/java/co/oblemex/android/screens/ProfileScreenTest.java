package co.oblemex.android.screens;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import co.oblemex.android.R;
import co.oblemex.android.screens.account.ProfileActivity;

@RunWith(RobolectricTestRunner.class)
public class ProfileScreenTest extends ScreenTestBase {

    @Test
    public void theGradeIsSavedOnTapAndTheNameOnLeaving() throws Exception {
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        await(() -> ((EditText) activity.findViewById(R.id.edit_name)).getText().toString().equals("Ada"));

        activity.findViewById(R.id.level_12).performClick();
        await(() -> backend.users.get("7").has("grade") && backend.users.get("7").get("grade").getAsInt() == 12);

        ((EditText) activity.findViewById(R.id.edit_name)).setText("Ada Lovelace");
        activity.onBackPressed();
        await(() -> "Ada Lovelace".equals(backend.users.get("7").get("name").getAsString()));
        await(activity::isFinishing);
    }
}
