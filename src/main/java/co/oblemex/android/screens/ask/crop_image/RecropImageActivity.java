/*
 * Returns a re-cropped image to the caller: onCropSaved stores the bitmap in AskFlowManager, puts
 * the cropped file name into the launching intent as selected_cropped_image, and finishes with
 * RESULT_OK.
 */
package co.oblemex.android.screens.ask.crop_image;

import android.content.Intent;
import android.graphics.Bitmap;

import gotit.AskFlowManager;

public class RecropImageActivity extends BaseCropImageActivity {

    @Override
    public void onCropSaved(Bitmap bitmap, String croppedFileName) {
        Intent intent = getIntent();
        AskFlowManager.getInstance().setBitmap(bitmap);
        intent.putExtra("selected_cropped_image", croppedFileName);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public String getFlowName() {
        return "Ask Summary Change";
    }

    @Override
    public String getViewName() {
        return "Edit Image View";
    }
}
