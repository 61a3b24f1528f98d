/*
 * Camera screen that starts the ask flow: the user takes a photo, picks a gallery image or taps a
 * sample in the PES list. The chosen picture is decoded off the main thread and handed to a crop
 * or sample screen. Bitmaps travel through the AskFlowManager singleton rather than the intent,
 * which is why onResume and onDestroy clear them. onCreate binds views and checks camera
 * permission. onResume reopens the camera, resets the capture flag and reloads the gallery
 * thumbnail and PES list, while onPause hides the camera view so the next resume opens it again.
 */
package co.oblemex.android.screens.ask.camera;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;
import co.oblemex.android.screens.ask.a_helper.BaseAskActivity;
import co.oblemex.android.screens.ask.camera.views.PESListView;
import co.oblemex.android.screens.ask.crop_image.OcrCropImageActivity;
import co.oblemex.android.screens.ask.crop_image.OcrSampleImageActivity;
import co.oblemex.gotitviews.camera.CameraView;

import com.theartofdev.edmodo.cropper.CropImageOptions;

import gotit.AlertDialogBuilder;
import gotit.AnalyticsManager;
import gotit.AskFlowManager;
import gotit.BitmapUtils;
import gotit.CaptureCallback;
import gotit.CropSettings;
import gotit.ImagePicker;
import gotit.ImagePickerOptions;
import gotit.ImageLoader;
import gotit.ImageRequest;
import gotit.ImageRequestListener;
import gotit.ImageTarget;
import gotit.ItemClickSupport;
import gotit.Logger2;
import gotit.PesItem;
import gotit.RxUtils;
import gotit.ServiceLocator;
import gotit.User;
import gotit.ViewAnimations;

import java.io.IOException;
import java.io.InputStream;
import gotit.DisplayUtils;

public class AskCameraActivity extends BaseAskActivity implements View.OnTouchListener {

    public static final Logger2 logger = Logger2.create().tag("ASK").clearContext();
    @BindView(R.id.select_image)
    public ImageView mSelectImage;
    @BindView(R.id.flash)
    public ImageView mFlash;
    @BindView(R.id.camera_view)
    public CameraView mCameraView;
    @BindView(R.id.camera_focus_id)
    public View mCameraFocusView;
    @BindView(R.id.layout_desc)
    public View mFtuView;
    @BindView(R.id.text_ftue)
    public TextView mFtueTextView;
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.layout_pes_list)
    public PESListView mPESListContainer;

    /**
     * Loaded lazily once by getFocusAnimation and reused for every tap.
     */
    public Animation focusAnimation;
    /**
     * Set at the end of onResume; onBackPressed ignores back presses that come within one second
     * of it.
     */
    public long resumeTimestamp;

    /**
     * Blocks a second capture or pick while one is in progress; it is reset to false on every
     * onResume.
     */
    public boolean capturing = false;

    @Override
    public String getFlowName() {
        return "Ask Flow";
    }

    @Override
    public String getViewName() {
        return "Camera View";
    }

    /**
     * Child 0 shows while loading, child 1 once the list arrives and child 2 on failure. The
     * request is tied to the view lifecycle and its result is delivered on the main thread.
     */
    public final void loadPesList() {
        mPESListContainer.setDisplayedChild(0);
        ServiceLocator.getInstance().getNotifications().getPesList().compose(bindToViewLifecycle()).compose(RxUtils.ioToMain())
                .subscribe(pesList -> {
                    mPESListContainer.setDisplayedChild(1);
                    mPESListContainer.setData(pesList.getItems());
                }, throwable -> mPESListContainer.setDisplayedChild(2));
    }

    public final Animation getFocusAnimation() {
        if (focusAnimation == null) {
            focusAnimation = AnimationUtils.loadAnimation(this, R.anim.camera_focus_anim);
        }

        return focusAnimation;
    }

    /**
     * A visible camera view means the camera is already open, so the body runs at most once per
     * resume. If opening fails, a non-cancelable dialog closes the screen when OK is tapped.
     */
    public final void initCameraView() {
        logger.infoFormat("initCameraView");
        if (mCameraView.getVisibility() == View.VISIBLE) {
            return;
        }

        try {
            // Set the visibility of the description view (ftu) and the buttons
            mFtuView.setVisibility(View.VISIBLE);
            Animation buttonAnimation = AnimationUtils.loadAnimation(this, R.anim.camera_button_anim_open);
            mFtuView.startAnimation(buttonAnimation);

            mCameraView.setVisibility(View.VISIBLE);
            mCameraView.openCamera();

            mCameraView.setOnTouchListener(this);
        } catch (Exception e) {
            AlertDialogBuilder.create(this)
                .setTitle(R.string.ask_Camera_error_title)
                .setMessage(R.string.ask_Camera_error_message)
                .setPositiveButton(R.string.all_ok, (dialogInterface, i) -> finish())
                .setCancelable(false)
                .show();
        }
    }

    @OnClick(R.id.capture)
    public void onCaptureClicked() {
        // checkCanAsk runs before canAsk is read so that the answer is current; when asking is
        // blocked, the tap does nothing here.
        AskFlowManager.getInstance().checkCanAsk();
        if (!AskFlowManager.getInstance().canAsk()) {
            return;
        }

        if (capturing) {
            return;
        }

        // After a capture starts, the flag stays true until the next onResume, so repeated taps
        // during decoding are ignored.
        capturing = true;
        mCameraView.takePicture(new CaptureCallback() {
            @Override
            public void onCaptured(byte[] data) {
                processCapturedImage(data);
            }

            @Override
            public void onCancelled() {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ask_camera);
        ButterKnife.bind(this);

        mToolbar.setNavigationIcon(R.drawable.vector_ic_arrow_back);
        // Check permission for camera
        checkCameraPermission();
        setSupportActionBar(mToolbar);

        initBalanceView();

        AnalyticsManager.getInstance().newEvent("View Ask View").submit();

        // Taps are ignored while the progress dialog shows, so only one sample load runs at a
        // time.
        ItemClickSupport.addTo(mPESListContainer.getListview()).setOnItemClickListener((recyclerView, position, itemView) -> {
            if (isProgressShowing()) {
                return;
            }

            showProgress(0, R.string.all_please_wait);
            loadImageRequest(mPESListContainer.getItem(position));
        });

        mPESListContainer.setDisplayedChild(0);
    }

    @Override
    public void onDestroy() {
        // Clearing the shared bitmaps and setting the sample index to -1 keeps them from outliving
        // this screen.
        AskFlowManager.getInstance().setSourceBitmap((Bitmap) null);
        AskFlowManager.getInstance().setCroppedBitmap((Bitmap) null);
        AskFlowManager.getInstance().setSampleIndex(-1);

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Called when the activity is paused due to it going in the background, a dialog showing up in
     * the front or another app appearing on top of it in any way.
     */
    @Override
    public void onPause() {
        // Hiding the camera view lets initCameraView reopen the camera on the next resume, because
        // it skips when the view is visible.
        mCameraView.setVisibility(View.GONE);
        mCameraFocusView.setVisibility(View.GONE);
        logger.infoFormat("onPause");

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Without camera permission the camera stays closed here; the permission request is
        // handled by checkCameraPermission from onCreate.
        if (hasPermission(Manifest.permission.CAMERA)) {
            initCameraView();
        }

        User user = ServiceLocator.getInstance().getAccountRepository().getUserSubject().getValue();
        // The hint over the PES list shows only for users who have pes_dispenser and do not have
        // trio_program.
        if (user.hasFeature("pes_dispenser") && !user.hasFeature("trio_program")) {
            mFtuView.setVisibility(View.VISIBLE);
            mFtueTextView.setText(R.string.ask_ftue_ocr);
            mFtuView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        } else {
            mFtuView.setVisibility(View.GONE);
        }
        // set the visibility of the pes list to hide
        mPESListContainer.setVisibility(View.GONE);

        // Returning from the crop or sample screen resets the capture flag and the shared bitmaps,
        // so a new picture can be taken.
        capturing = false;
        AskFlowManager.getInstance().setSourceBitmap((Bitmap) null);
        AskFlowManager.getInstance().setCroppedBitmap((Bitmap) null);

        loadRecentGalleryImage();

        resumeTimestamp = System.currentTimeMillis();

        logger.infoFormat("onResume");

        loadPesList();
    }

    public final void onFtuDismissed() {
        // do nothing
    }

    /**
     * Called when a return from an intent occurs
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 2 from any child is passed up to this screen's caller before closing, so the
        // chain of ask screens closes together.
        if (resultCode == 2) {
            setResult(2);
            finish();
        } else if (requestCode == 101 && resultCode == RESULT_CANCELED) {
            finish();
        } else if (requestCode == 107 && resultCode == RESULT_OK) {
            loadImageFromUri(ImagePicker.getPickedUri(this, data));
        }
    }

    @Override
    public void onBackPressed() {
        // An open PES list is closed first and consumes the back press.
        if (mPESListContainer.hide()) {
            return;
        }

        // Back presses within 1000 ms of resuming are dropped; for example, one at 600 ms is
        // ignored while one at 1200 ms goes back.
        if (System.currentTimeMillis() - resumeTimestamp < 1000) {
            return;
        }

        super.onBackPressed();
    }

    @OnClick(R.id.flash)
    public void onFlashClicked() {
        // The button's activated state drives both the flash mode and the accessibility label,
        // which names the action the next tap will take.
        mFlash.setActivated(!mFlash.isActivated());
        mCameraView.setFlashMode(mFlash.isActivated());

        int stringId = mFlash.isActivated() ? R.string.accessibility_turn_flash_off : R.string.accessibility_turn_flash_on;
        mFlash.setContentDescription(getString(stringId));
    }

    @OnClick(R.id.layout_desc)
    public void onFtuViewClicked() {
        // set the visibility of the pes list to visible
        mPESListContainer.setVisibility(View.VISIBLE);
        ViewAnimations.animate(mPESListContainer.getLayout(), R.anim.view_slide_up, null, null, null);
        onFtuDismissed();
    }

    /**
     * Returning false leaves the event unconsumed. Only ACTION_DOWN starts the focus animation,
     * forwards the event to the camera and moves the focus marker.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            mCameraFocusView.setVisibility(View.VISIBLE);
            mCameraFocusView.startAnimation(getFocusAnimation());
            forwardTouchEvent(motionEvent);
            positionFocusView(motionEvent.getX(), motionEvent.getY());
        }
        return false;
    }

    public final void checkCameraPermission() {
        if (hasPermission(Manifest.permission.CAMERA)) {
            trackScreenView();
            initCameraView();
        } else {
            AnalyticsManager.getInstance().newEvent("PN Prompt").submit();
            // Granting the permission logs an analytics event. Refusing opens the no-permission
            // screen under request 101, and cancelling that screen closes this one.
            requestPermission((request, permissions, results) -> {
                if (results) {
                    AnalyticsManager.getInstance().newEvent("Enable PN").submit();
                } else {
                    openNoPermissionScreen();
                }
            }, Manifest.permission.CAMERA);
        }
    }

    /**
     * Without storage permission the thumbnail keeps its current image. The query and decode run
     * off the main thread, and any error is swallowed.
     */
    public final void loadRecentGalleryImage() {
        if (!hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return;
        }

        RxUtils.fromCallable(() -> {
            String[] proj = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DATE_TAKEN,
                MediaStore.Images.Media.MIME_TYPE
            };
            final Cursor cursor = getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, null, null,
                    MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                // Column 1 is DATA in the projection: the file path of the newest image, since the
                // query sorts by date taken, newest first.
                String imageLocation = cursor.getString(1);
                cursor.close();

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imageLocation, options);

                int width = options.outWidth;
                int height = options.outHeight;

                float density = getResources().getDisplayMetrics().density;
                // The thumbnail target is 46 dp. At density 3.0 that is 138 px, so a 4000x3000
                // image gives sample sizes 28 and 21, and the smaller one, 21, keeps both sides at
                // or above 138 px. Images smaller than the target give 0, which the decoder treats
                // as 1.
                int size = (int) (46 * density);

                int sampleSizeX = width / size;
                int sampleSizeY = height / size;

                options.inSampleSize = Math.min(sampleSizeX, sampleSizeY);
                options.inJustDecodeBounds = false;
                return BitmapFactory.decodeFile(imageLocation, options);
            }
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }).compose(bindToLifecycle()).compose(RxUtils.ioToMain()).subscribe(bitmap -> {
            mSelectImage.setImageBitmap(bitmap);
        }, throwable -> {});
    }

    @OnClick(R.id.select_image)
    public void onSelectImageClicked() {
        AskFlowManager.getInstance().checkCanAsk();
        if (!AskFlowManager.getInstance().canAsk()) {
            return;
        }
        requestPermission((request, permissions, results) -> {
            if (results) {
                // When no permissions are passed back, the picker starts at once. Otherwise the
                // start is posted to the main thread's queue, so it runs after the current
                // callback returns.
                if (permissions == null || permissions.length == 0) {
                    startActivityForResult(ImagePicker.with(this).setOptions(new ImagePickerOptions(true))
                        .getIntent(getString(R.string.ask_Select_image)), 107);
                } else {
                    mToolbar.postDelayed(() -> startActivityForResult(ImagePicker.with(this).setOptions(new ImagePickerOptions(true))
                        .getIntent(getString(R.string.ask_Select_image)), 107), 0);
                }
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public final void processCapturedImage(byte[] data) {
        // The preview is stopped before decoding starts. Decoding runs off the main thread, and a
        // failure is only logged.
        mCameraView.stopPreview();
        RxUtils.fromCallable(() -> decodeBitmap(data, true))
            .compose(bindToLifecycle())
            .compose(RxUtils.ioToMain())
            .subscribe(bitmap -> {
                openCropScreen(bitmap);
            }, throwable -> {
                logger.infoThrowable(throwable, "capture");
            });
    }

    public final void loadImageRequest(PesItem pesItem) {
        // The sample image loads as a bitmap. Both callbacks hide the progress shown by the list
        // tap, and a failure or a null bitmap shows the sample error dialog instead of the sample
        // screen.
        ImageRequest loadRequest = ImageLoader.with(this).load(pesItem.getImageUrl()).asBitmap();
        loadRequest.listener(new ImageRequestListener<String, Bitmap>() {
            @Override
            public boolean onLoadFailed(Exception e, String model, ImageTarget<Bitmap> target, boolean isFirstResource) {
                logger.infoFormat("error");
                hideProgress();
                showSampleError();
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model, ImageTarget<Bitmap> target, boolean isFromCache, boolean isFirstResource) {
                logger.infoFormat("successful");
                hideProgress();
                if (resource == null) {
                    showSampleError();
                    return false;
                }

                openSampleActivity(resource, pesItem.getIndex());
                return false;
            }
        });
        loadRequest.into(-1, -1);

    }

    /**
     * Passes the touch event received on the camera screen to the {@link CameraView}.
     */
    public final void forwardTouchEvent(MotionEvent event) {
        if (mCameraView != null) {
            mCameraView.handleTouchEvent(event);
        }
    }

    /**
     * The sample bitmap and its index go through AskFlowManager, not the intent, before the sample
     * screen starts with request code 102.
     */
    public final void openSampleActivity(Bitmap sampleBitmap, int index) {
        Intent intent = new Intent(this, OcrSampleImageActivity.class);
        AskFlowManager.getInstance().setSourceBitmap(sampleBitmap);
        AskFlowManager.getInstance().setSampleIndex(index);
        startActivityForResult(intent, 102);
    }

    /**
     * Load the image from the image URI.
     */
    public final void loadImageFromUri(Uri selectedImage) {
        try {
            // Marks a pick in progress, so the capture button ignores taps while the picked image
            // loads.
            capturing = true;
            InputStream imageStream = getContentResolver().openInputStream(selectedImage);
            RxUtils.fromCallable(() -> {
                // Read in full: a provider may stream the picture in pieces.
                byte[] imageBytes = okio.Okio.buffer(okio.Okio.source(imageStream)).readByteArray();
                imageStream.close();

                // Gallery images are never rotated; only camera captures are.
                return decodeBitmap(imageBytes, false);
            }).compose(bindToLifecycle()).compose(RxUtils.ioToMain()).subscribe(bitmap -> {
                openCropScreen(bitmap);
            }, throwable -> {
                logger.infoThrowable(throwable, "read bitmap");
            });
        } catch (IOException e) {
            logger.infoThrowable(e, "onSelectedImageFromGallery");
        }
    }

    /**
     * Decodes in two passes: the first reads only the dimensions, and the second decodes with a
     * sample size based on the screen height. Bytes that cannot be decoded cause an exception.
     */
    public final Bitmap decodeBitmap(byte[] nv21ByteData, boolean isRotate) throws IOException {
        int screenHeight = DisplayUtils.getScreenHeight(this);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(nv21ByteData, 0, nv21ByteData.length, options);
        int inSampleSize = 1;
        if (Math.max(options.outWidth, options.outHeight) > screenHeight) {
            // For a 4032x3024 image on a 1920 px tall screen, 4032/1920 is 2.1, which rounds up to
            // 3; the decoder may lower this to a power of two. Images no larger than the screen
            // keep a sample size of 1.
            inSampleSize = (int) Math.ceil(Math.max(options.outWidth, options.outHeight) / (float) screenHeight);
        }
        options.inSampleSize = inSampleSize;
        logger.infoFormat("Data length = %s, [%s, %s], screenHeight = %s",
            nv21ByteData.length, options.outWidth, options.outHeight, screenHeight);
        long start = System.currentTimeMillis();
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(nv21ByteData, 0, nv21ByteData.length, options);
        if (bitmap == null) {
            throw new NullPointerException("Bitmap is null");
        }
        // Landscape camera captures are turned 90 degrees, and the original bitmap is recycled to
        // free its memory.
        if (isRotate && bitmap.getWidth() > bitmap.getHeight()) {
            Bitmap rotatedImage = BitmapUtils.rotate(bitmap, 90f);
            bitmap.recycle();
            bitmap = rotatedImage;
        }
        return bitmap;
    }

    public final void openCropScreen(Bitmap bitmap) {
        Intent intent = new Intent(AskCameraActivity.this, OcrCropImageActivity.class);

        // When crop settings are enabled, the crop screen receives options with a padding ratio of
        // 0, so its initial crop window reaches the image edges.
        if (CropSettings.getInstance().isEnabled()) {
            CropImageOptions cropImageOptions = new CropImageOptions();
            cropImageOptions.initialCropWindowPaddingRatio = 0.0f;
            Bundle bundle = new Bundle();
            bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropImageOptions);

            intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
        }

        // The bitmap goes through AskFlowManager rather than the intent before the crop screen
        // starts with request code 102.
        AskFlowManager.getInstance().setSourceBitmap(bitmap);
        startActivityForResult(intent, 102);
    }

    public final void openNoPermissionScreen() {
        openActivityForResult(101, NoCameraPermissionActivity.class);
    }

    public final void showSampleError() {
        AlertDialogBuilder.create(this)
            .setTitle(R.string.all_oops)
            .setMessage(getString(R.string.cannot_get_sample))
            .setPositiveButton(R.string.all_ok, null)
            .show();
    }

    public final void positionFocusView(float x, float y) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mCameraFocusView.getLayoutParams();
        // Centers the focus marker on the touch point; for example, a 100 px wide marker tapped at
        // x=300 gets a left margin of 250.
        lp.setMargins((int) (x - mCameraFocusView.getWidth() / 2), (int) (y - mCameraFocusView.getHeight() / 2), 0, 0);
        mCameraFocusView.setLayoutParams(lp);
    }
}
