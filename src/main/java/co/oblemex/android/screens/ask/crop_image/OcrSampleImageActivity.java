/*
 * Runs the first analysis of a sample image. onCreate takes the bitmap held by AskFlowManager,
 * blocks touches with a modal, starts the scan animation and, 200 ms later, saves the cropped
 * image on the IO scheduler. A successful save leads to showResult, which stores the bitmap and
 * path in the option view and asks the notifications service to solve the sample. Success and
 * failure of that request both stop the animations, record the analysis time and, 500 ms later,
 * move the bottom tool to step 2. The send listener then either opens the OCR bot with the stored
 * data or passes the crop to the parent's onCropSaved.
 */
package co.oblemex.android.screens.ask.crop_image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import co.oblemex.android.R;
import co.oblemex.android.screens.chat.ocrbot.OCRBotActivity;

import gotit.AnalyticsManager;
import gotit.AskFlowManager;
import gotit.ImageSaver;
import gotit.Logger2;
import gotit.RxUtils;
import gotit.ServiceLocator;
import gotit.SessionManager;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class OcrSampleImageActivity extends FirstCropImageActivity {

    public static final Logger2 LOG = Logger2.create()
            .tag("OCR SAMPLE")
            .clearContext();

    // The screen cannot be closed while the scan animation is showing.
    @Override
    public void finish() {
        if (mScanAnimationView.getVisibility() == View.VISIBLE) {
            return;
        }
        super.finish();
    }

    public final void saveCroppedImage(final Bitmap bitmap) {
        // On a save error showResult never runs; the scan animation stops and the touch-blocking
        // modal is hidden.
        RxUtils.fromCallable(() -> ImageSaver.saveImage(getCacheDir(), "ask", "cropped.jpeg", bitmap))
                .subscribeOn(getIoScheduler())
                .compose(RxUtils.ioToMain())
                .subscribe(
                        s -> mModal.postDelayed(() -> {
                            // The shared bitmap is replaced with the cropped bitmap before the
                            // result is shown.
                            AskFlowManager.getInstance().setBitmap(bitmap);
                            showResult(bitmap, s);
                        }, 200L),
                        throwable -> {
                            LOG.infoThrowable(throwable, "save bitmap");
                            stopScanAnimation();
                            mModal.setVisibility(View.GONE);
                        }
                );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bitmap bitmap = AskFlowManager.getInstance().getBitmap();
        if (bitmap == null) {
            LOG.debugFormat("No bitmap passed to OcrSampleImageActivity");
            // Returns right away so no view setup runs without a bitmap.
            finish();

            return;
        }

        // Selects the whole bitmap, so an 800×600 bitmap gives Rect(0, 0, 800, 600).
        mCropImageView.setCropRect(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));

        // Returning true consumes every touch, so views under the modal get no input while it is
        // visible; in this class the modal is hidden only on a save error.
        mModal.setOnTouchListener((v, event) -> true);
        mModal.setVisibility(View.VISIBLE);
        // getManager().blockingGet() waits on the calling thread until the session emits.
        SessionManager sessionManager = ServiceLocator.getInstance().getSession()
                .getManager()
                .blockingGet();
        // A count of exactly 1 makes the expert option show the free label.
        mSelectOptionView.setSessionCount(sessionManager.getSessionCount());
        // Data keys: 1 = cropped bitmap, 2 = saved image path, 3 = OCR result
        mSelectOptionView.setOnSendClickListener(isBot -> {
            if (isBot) {
                Intent intent = OCRBotActivity.createIntentWithSample(
                        this,
                        mSelectOptionView.getData(3),
                        mSelectOptionView.getData(2),
                        AskFlowManager.getInstance().getSampleId());
                // The bot screen gets the OCR result, the saved path and the sample id, and is
                // started with request code 1.
                startActivityForResult(intent, 1);
            } else {
                // The qualified super call reaches the parent's onCropSaved from inside the
                // lambda, passing the cropped bitmap and its saved path.
                OcrSampleImageActivity.super.onCropSaved(mSelectOptionView.getData(1),
                        mSelectOptionView.getData(2));
            }
        });
        mIconAnimationView.setVisibility(View.GONE);
        mScanAnimationView.setVisibility(View.GONE);
        mFtue.setVisibility(View.GONE);
        startScanAnimation();
        showBottomTool(1);
        // Runs 200 ms later on the crop view's thread, after the visibility changes and bottom
        // tool step 1 above are applied.
        mCropImageView.postDelayed(() -> this.saveCroppedImage(mCropImageView.getCroppedImage()), 200L);
    }

    public final void showResult(Bitmap bitmap, String imgPath) {
        mSelectOptionView.setData(1, bitmap);
        mSelectOptionView.setData(2, imgPath);
        // The icon animation starts 100 ms after the result is stored.
        mScanAnimationView.postDelayed(
                () -> startIconAnimation(),
                100L
        );
        final Date dateS = new Date();
        LOG.infoFormat("time show" + dateFormat.format(dateS));
        // A reply slower than 2 seconds fails with a timeout and takes the error branch, which
        // marks the bot unavailable.
        ServiceLocator.getInstance().getNotifications().solve(AskFlowManager.getInstance().getSampleId())
                .timeout(2L, TimeUnit.SECONDS)
                .compose(bindLifecycle())
                .compose(RxUtils.ioToMain())
                .subscribe(
                        data -> {
                            // Skips all view updates when the activity is already gone.
                            if (isActivityGone())
                                return;

                            logAnalysisTime(dateS);

                            stopScanAnimation();
                            stopIconAnimation();
                            mSelectOptionView.setData(3, data);
                            // An unsolvable result disables the bot, and setBotAvailable(false)
                            // also pre-selects the expert option.
                            mSelectOptionView.setBotAvailable(data.isSolvable());
                            mModal.postDelayed(
                                    () -> {
                                        showBottomTool(2);
                                        setTitle(R.string.select_expert);
                                    },
                                    500L
                            );
                        },
                        throwable -> {
                            if (isActivityGone())
                                return;

                            logAnalysisTime(dateS);

                            stopScanAnimation();
                            stopIconAnimation();
                            mSelectOptionView.setBotAvailable(false);
                            mModal.postDelayed(
                                    () -> {
                                        showBottomTool(2);
                                        setTitle(R.string.select_expert);
                                    },
                                    500L
                            );
                        }
                );
    }

    /**
     * Logs start and end times and sends a photo_rec_analyzing event carrying the sample id.
     */
    public final void logAnalysisTime(Date dateS) {

        final Date dateE = new Date();
        // Whole seconds, truncated: 2900 ms gives 2.
        final long time = TimeUnit.MILLISECONDS.toSeconds(dateE.getTime() - dateS.getTime());
        LOG.infoFormat("time end" + dateFormat.format(dateE));
        LOG.infoFormat("time duration" + time);
        AnalyticsManager.AnalyticsEvent photoRecAnalyzingEvent = AnalyticsManager.getInstance()
                .newEvent("photo_rec_analyzing");
        photoRecAnalyzingEvent.putAttribute("start_time", dateFormat.format(dateS));
        photoRecAnalyzingEvent.putAttribute("end_time", dateFormat.format(dateE));
        photoRecAnalyzingEvent.putAttribute("seconds", time);
        photoRecAnalyzingEvent.putAttribute("sample_photo_ID", "" + AskFlowManager.getInstance().getSampleId());
        photoRecAnalyzingEvent.submit();
    }


}
