/*
 * Lets the user crop, rotate or reset an image passed in as the Intent's data URI, then shrinks
 * the crop to a small square and saves it to app storage. onCreate loads the URI into the crop
 * view, and the menu actions drive the crop view directly. cropAndSave writes the file on a
 * background thread and, back on the main thread, hands the bitmap and saved path to returnResult,
 * which ends the activity with RESULT_OK.
 */
package co.oblemex.android.screens.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseActivity;

import com.theartofdev.edmodo.cropper.CropImageView;

import gotit.ErrorReporter;
import gotit.ImageSaver;
import gotit.ImageUtils;
import gotit.RxUtils;

public class CropAvatarActivity extends BaseActivity {

    @BindView(R.id.crop_image_view) public CropImageView mCropImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_avatar);
        ButterKnife.bind(this);
        setupToolbar();
        // The caller must put the image URI in the Intent data, as ProfileActivity.openCropper
        // does.
        Uri imageUri = getIntent().getData();
        mCropImageView.setImageUriAsync(imageUri);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_avatar_crop, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_reset:
                resetCrop();
                break;

            case R.id.action_crop:
                cropAndSave();
                break;

            case R.id.action_rotate:
                onRotateClicked();
                break;

            default:
                break;
        }
        // Every item, handled or not, still falls through to the superclass, whose return value is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    public final void onRotateClicked() {
        // Each tap adds a quarter turn, so three taps from 0 give 270 degrees.
        mCropImageView.setRotatedDegrees(mCropImageView.getRotatedDegrees() + 90);
    }

    /**
     * ProfileActivity reads only the "EXTRA_FILEPATH" extra from this result; the bitmap is
     * attached as well.
     */
    public final void returnResult(Bitmap bitmap, String filePath) {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_BITMAP", bitmap);
        intent.putExtra("EXTRA_FILEPATH", filePath);
        setResult(RESULT_OK, intent);
        finish();
    }

    public final void cropAndSave() {
        Bitmap bitmap = mCropImageView.getCroppedImage();
        // With no crop available nothing happens and the screen stays open.
        if (bitmap == null) {
            return;
        }
        // Converts 88 density-independent pixels to pixels, so at density 2.0 the avatar becomes
        // 176 by 176.
        int size = (int) (88 * getResources().getDisplayMetrics().density);
        bitmap = ImageUtils.resize(bitmap, size, size);
        // The lambda below needs an effectively final copy of the resized bitmap.
        final Bitmap result = bitmap;
        showProgress(0, R.string.all_please_wait);
        // bindLifecycle ties the save to this activity's lifecycle and ioToMain runs it off the
        // main thread with results delivered back on it; on error the failure is only reported and
        // the activity stays open.
        RxUtils.fromCallable(() -> ImageSaver.saveImage(getFilesDir(), "user", "avatar.png", result))
                .compose(bindLifecycle())
                .compose(RxUtils.ioToMain())
                .subscribe(path -> {
                    hideProgress();
                    returnResult(result, path);
                }, e -> ErrorReporter.report(e, "save Image"));
    }

    public final void resetCrop() {
        mCropImageView.resetCropRect();
    }

}
