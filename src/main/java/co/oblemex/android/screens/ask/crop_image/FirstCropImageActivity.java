/*
 * Extends the crop screen with a bottom area of four panels: the next button, an analyzing
 * indicator, an option selector and helper info. showBottomTool shows at most one of these panels
 * at a time. The screen also has two Lottie animations and a modal view that subclasses use during
 * analysis, and it swaps in a layout that holds them. onCropSaved puts the cropped bitmap in
 * AskFlowManager and opens FirstChooseOptionActivity with the file URI and this screen's own
 * extras. A result code of 2 from any child screen is passed up and closes this screen.
 */
package co.oblemex.android.screens.ask.crop_image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.BindViews;

import co.oblemex.android.R;
import co.oblemex.android.screens.ask.choose_option.FirstChooseOptionActivity;
import co.oblemex.android.screens.ask.crop_image.views.HelperInfoView;
import co.oblemex.android.screens.ask.crop_image.views.SelectOptionView;

import com.airbnb.lottie.LottieAnimationView;

import gotit.AskFlowManager;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class FirstCropImageActivity extends BaseCropImageActivity {
    /**
     * Formats timestamps for logs and analytics. onCreate switches it to UTC.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    /**
     * The order here is the index that showBottomTool uses: 0 is next_container, 1 is
     * analyzing_container, 2 is select_option and 3 is helper_info.
     */
    @BindViews({R.id.next_container, R.id.analyzing_container, R.id.select_option, R.id.helper_info})
    public List<View> mBottomToolViews;

    @BindView(R.id.animation_view)
    public LottieAnimationView mIconAnimationView;
    @BindView(R.id.animation_view_scan)
    public LottieAnimationView mScanAnimationView;

    @BindView(R.id.modal)
    public View mModal;
    @BindView(R.id.bottom_tools_container)
    public ViewGroup mBottomToolContainer;
    @BindView(R.id.select_option)
    public SelectOptionView mSelectOptionView;
    @BindView(R.id.helper_info)
    public HelperInfoView mHelperInfoView;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_ask_crop_ocr;
    }

    @Override
    public String getFlowName() {
        return "Ask Flow";
    }

    @Override
    public String getViewName() {
        return "Edit Image View";
    }

    public void stopScanAnimation() {
        mScanAnimationView.cancelAnimation();
        mScanAnimationView.setVisibility(View.GONE);
    }

    public void startIconAnimation() {
        mIconAnimationView.setVisibility(View.VISIBLE);
        // Loads the JSON from the "animation" assets folder, with its images from the same folder,
        // and loops it until stopIconAnimation cancels it and hides the view.
        mIconAnimationView.setImageAssetsFolder("animation");
        mIconAnimationView.setAnimation("animation/doc.json");
        mIconAnimationView.loop(true);
        mIconAnimationView.setProgress(0);
        mIconAnimationView.playAnimation();
    }

    public void startScanAnimation() {
        mScanAnimationView.setVisibility(View.VISIBLE);
        mScanAnimationView.setImageAssetsFolder("animation");
        mScanAnimationView.setAnimation("animation/scan.json");
        mScanAnimationView.loop(true);
        mIconAnimationView.setProgress(0);
        mScanAnimationView.playAnimation();
    }

    @Override
    public void onCropSaved(Bitmap bitmap, String uri) {
        Intent intent = new Intent(this, FirstChooseOptionActivity.class);
        // The bitmap travels through AskFlowManager, and only the URI string goes in the intent.
        // putExtras runs after putExtra, so an incoming extra with the key
        // "selected_cropped_image" would replace this URI.
        AskFlowManager.getInstance().setBitmap(bitmap);
        intent.putExtra("selected_cropped_image", uri);
        intent.putExtras(getIntent());
        // The request code is not checked on return: onActivityResult reacts only to the result
        // code.
        startActivityForResult(intent, 103);
    }

    /**
     * All panels are hidden first, so an index outside 0 to 3, such as -1 or 4, leaves the bottom
     * area empty.
     */
    public void showBottomTool(int idx) {
        for (View view : mBottomToolViews) {
            view.setVisibility(View.GONE);
        }
        if (idx >= 0 && idx < mBottomToolViews.size()) {
            mBottomToolViews.get(idx).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 2 from a child is set as this screen's own result before finishing, so each screen in
        // the chain closes in turn.
        if (resultCode == 2) {
            setResult(2);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Opening help from the selector shows panel 3 with the chosen content type, and
        // cancelling it returns to panel 2.
        mSelectOptionView.setOnHelperInfoOpenListener(contentType -> {
            mHelperInfoView.setContentType(contentType);
            showBottomTool(3);
        });
        mHelperInfoView.setOnCancelClickListener(() -> showBottomTool(2));
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public void stopIconAnimation() {
        mIconAnimationView.cancelAnimation();
        mIconAnimationView.setVisibility(View.GONE);
    }
}
