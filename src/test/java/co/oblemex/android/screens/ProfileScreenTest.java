/*
 * Checks the profile screen against BackendStub with user 7 signed in. The first test seeds four
 * sessions and checks that the credit text shows them. It then checks that tapping a level saves
 * the grade at once, while an edited name is only saved when back is pressed. The second test
 * writes a 600 by 400 PNG to the cache and passes it by hand through the picker result, the crop
 * activity and the crop result. It then expects an upload whose width is 88 dp in pixels, and the
 * account's avatar pointing at the backend.
 */
package co.oblemex.android.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.EditText;

import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import co.oblemex.android.R;
import co.oblemex.android.screens.account.CropAvatarActivity;
import co.oblemex.android.screens.account.ProfileActivity;
import gotit.Account;

@RunWith(RobolectricTestRunner.class)
public class ProfileScreenTest extends ScreenTestBase {

    @Test
    public void theProfileShowsTheSessionsAndSavesTheGradeOnTapAndTheNameOnLeaving() throws Exception {
        backend.sessions.put("7", 4);
        // The sessions are seeded after the base class's sign-in has already refreshed once, so
        // the session must be refreshed again before the screen is built or it would not see the 4
        // credits.
        gotit.ServiceLocator.getInstance().getSession().refresh().blockingFirst();
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The name field is filled asynchronously, so the test waits for the signed-in name before
        // replacing it.
        await(() -> ((EditText) activity.findViewById(R.id.edit_name)).getText().toString().equals("Ada"));
        assertTrue(texts(activity).contains("You have 4 credits"));

        activity.findViewById(R.id.level_12).performClick();
        await(() -> backend.users.get("7").has("grade") && backend.users.get("7").get("grade").getAsInt() == 12);

        ((EditText) activity.findViewById(R.id.edit_name)).setText("Ada Lovelace");
        // The new name reaches the server only after leaving; the final wait also checks that the
        // back press closes the screen.
        activity.onBackPressed();
        await(() -> "Ada Lovelace".equals(backend.users.get("7").get("name").getAsString()));
        await(activity::isFinishing);
    }

    @Test
    public void aPickedPhotoIsCroppedToTheAvatarSizeAndUploaded() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Read permission is granted before the avatar tap, and the next started-for-result intent
        // is taken as the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.layout_avatar).performClick();
        Intent picker = shadowOf(profile).getNextStartedActivityForResult().intent;
        // Robolectric records starts without running them, so each result is delivered by hand:
        // here the picked file's URI becomes the picker's result data.
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Intent cropIntent = shadowOf(profile).getNextStartedActivityForResult().intent;
        CropAvatarActivity crop = Robolectric.buildActivity(CropAvatarActivity.class, cropIntent).setup().get();
        CropImageView view = crop.findViewById(R.id.crop_image_view);
        await(() -> view.getDrawable() != null);
        crop.onOptionsItemSelected(new RoboMenuItem(R.id.action_crop));
        await(crop::isFinishing);
        // The crop activity's recorded result code and intent are handed back to the profile as
        // its result for the crop request.
        shadowOf(profile).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        // The upload gets ten seconds instead of the default five.
        await(() -> backend.avatars.containsKey("7"), 10);
        // Example: at density 1.0 the expected width is 88 px, at 2.0 it is 176; the int cast
        // drops any fraction.
        int size = (int) (88 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density);
        Bitmap uploaded = BitmapFactory.decodeByteArray(backend.avatars.get("7"), 0, backend.avatars.get("7").length);
        assertEquals(size, uploaded.getWidth());
        await(() -> (backend.url() + "/avatars/7").equals(Account.getAvatar()));
    }
}
