/*
 * Runs a crop screen for the bitmap that AskFlowManager holds. onCreate loads that bitmap into the
 * CropImageView, or closes the screen at once if there is none, and then shows a first-use hint
 * that closes on the first touch or on a tap of the hint or next. Revert resets the crop
 * rectangle, and rotate takes 90 degrees off the current angle. Next crops the image and scales it
 * on a computation thread, then writes it as a JPEG under the cache directory on an I/O thread. It
 * then hands the bitmap and its URI to the subclass's onCropSaved on the main thread. Subclasses
 * may supply another layout through getLayoutResId, but it must still contain every bound id.
 */
package co.oblemex.android.screens.ask.crop_image;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;
import co.oblemex.android.screens.ask.a_helper.BaseAskActivity;

import com.theartofdev.edmodo.cropper.CropImageView;

import gotit.AccessibilityHelper;
import gotit.AskFlowManager;
import gotit.ImageSaver;
import gotit.ImageUtils;
import gotit.Logger2;
import gotit.RxUtils;

public abstract class BaseCropImageActivity extends BaseAskActivity implements View.OnTouchListener {
    public static final Logger2 cropLogger = Logger2.create().tag("CROP").clearContext();

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.crop_image_view)
    public CropImageView mCropImageView;
    @BindView(R.id.ftue)
    public View mFtue;
    @BindView(R.id.touch_view)
    public View mLayoutCropImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to run before ButterKnife.bind, because binding looks the fields up
        // by id in the inflated layout.
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        mToolbar.setNavigationIcon(R.drawable.vector_ic_arrow_back);
        setSupportActionBar(mToolbar);

        if (AccessibilityHelper.getInstance().isEnabled()) {
            setTitle(R.string.accessibility_crop_photo_screen);
        }

        // Binding has already happened here, so the fields are set even when the screen closes
        // early. The return stops the touch listener and the hint animation from being set up on a
        // screen that is finishing.
        Bitmap bitmap = AskFlowManager.getInstance().getBitmap();
        if (bitmap == null) {
            finish();
            return;
        }

        mCropImageView.setImageBitmap(bitmap);

        trackScreenView();
        initViews();
        initBalanceView();
        // The overlay listens for touches only to close the hint on the first one, and onTouch
        // then removes it.
        mLayoutCropImage.setOnTouchListener(this);

        if (AccessibilityHelper.getInstance().isEnabled()) {
            mFtue.setVisibility(View.INVISIBLE);
        } else {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.camera_button_anim_open);
            mFtue.startAnimation(animation);
        }
    }

    public int getLayoutResId() {
        return R.layout.activity_ask_crop;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick(R.id.ftue)
    public void onFtueClicked() {
        cropLogger.infoFormat("close onFTU");
        // The close animation runs only while the hint is VISIBLE. When it ends, the hint is set
        // to GONE, so later calls from next or from a touch do nothing.
        if (mFtue.getVisibility() == View.VISIBLE) {
            mFtue.startAnimation(loadCloseAnimation());
        }
    }

    @OnClick(R.id.revert)
    public void onRevertClicked() {
        mCropImageView.resetCropRect();
    }

    @OnClick(R.id.next)
    public void onNextClicked() {
        onFtueClicked();
        // getCroppedImage can give null, and then nothing is scaled or saved.
        Bitmap bitmap = mCropImageView.getCroppedImage();
        if (bitmap == null) {
            return;
        }

        // There are two chained steps: scaleBitmap(bitmap, 2) on a computation thread, then saving
        // the result as "cropped.jpeg" in "ask" under the cache directory on an I/O thread. Both
        // are bound to the lifecycle, so their callbacks stop once the activity is torn down. A
        // save error is only logged.
        RxUtils.fromCallable(() -> ImageUtils.scaleBitmap(bitmap, 2))
                .compose(RxUtils.computeToMain())
                .compose(bindToLifecycle())
                .subscribe(croppedBitmap -> {
                    RxUtils.fromCallable(() -> ImageSaver.saveImage(getCacheDir(), "ask", "cropped.jpeg", croppedBitmap))
                            .compose(bindToLifecycle())
                            .compose(RxUtils.ioToMain())
                            .subscribe(uri -> onCropSaved(croppedBitmap, uri),
                                    ex -> cropLogger.infoThrowable(ex, "save bitmap"));
                });
    }

    @OnClick(R.id.rotate)
    public void onRotateClicked() {
        cropLogger.infoFormat("Rotated degree = %s", mCropImageView.getRotatedDegrees());
        // The angle is logged before the change, and each tap then subtracts 90 from it, so
        // repeated taps go 0, -90, -180.
        mCropImageView.setRotatedDegrees(mCropImageView.getRotatedDegrees() - 90);
    }

    /**
     * Receives the scaled bitmap and the URI string of its saved file on the main thread.
     */
    public abstract void onCropSaved(Bitmap bitmap, String uri);

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        onFtueClicked();
        // The listener removes itself so the hint closes only once. Returning false leaves the
        // event unconsumed, so the view's own touch handling still runs.
        mLayoutCropImage.setOnTouchListener(null);
        return false;
    }

    /**
     * Builds a new close animation on each call, and its end listener hides the hint with GONE,
     * which also takes it out of the layout.
     */
    public final Animation loadCloseAnimation() {
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.camera_button_anim_close);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mFtue.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        return animation;
    }

}
