/*
 * Adds photo recognition to the crop screen. After a crop is saved, if the user has the
 * "ask_flow_photo_recognition" feature, the image is compressed to JPEG, encoded to a string and
 * sent to getOcr. While the request runs, the modal, the scan and icon animations and the
 * analyzing panel are shown. Without the feature, the screen goes straight to the parent's
 * choose-option step. The response picks the accuracy dialog, the failure dialog or the option
 * selector, and the dialogs lead on to the solver bot, the choose-option screen, a retry from the
 * next panel, or closing with result 2. The cropped bitmap and path are kept in fields and in
 * selector slots 1 and 2, with the OCR data in slot 3.
 */
package co.oblemex.android.screens.ask.crop_image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import co.oblemex.android.R;
import co.oblemex.android.backend.server_api.json.ocr.OcrData;
import co.oblemex.android.backend.server_api.json.ocr.OcrOption;
import co.oblemex.android.screens.ask.choose_option.FirstChooseOptionActivity;
import co.oblemex.android.screens.ask.solver_bot.SolverBotAccuracyDialog;
import co.oblemex.android.screens.ask.solver_bot.SolverBotActivity;
import co.oblemex.android.screens.ask.solver_bot.SolverBotFailureDialog;
import co.oblemex.android.screens.ask.solver_bot.SolverBotOptionsDialog;
import co.oblemex.android.screens.chat.ocrbot.OCRBotActivity;
import co.oblemex.support_libs.backend.http.UnsuccessfulRequestException;

import gotit.AnalyticsManager;
import gotit.AskFlowManager;
import gotit.JsonParser;
import gotit.Logger2;
import gotit.OcrResponse;
import gotit.RxUtils;
import gotit.ServiceLocator;
import gotit.SessionManager;
import gotit.StringUtils;
import gotit.User;

import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class OcrCropImageActivity extends FirstCropImageActivity {
    public static final Logger2 ocrLogger = Logger2.create().tag("OCRBOT").clearContext();
    /**
     * Set in onCropSaved just before startOcrAnalysis reads it as the request body.
     */
    public String encodedImage;
    public Bitmap croppedBitmap;
    public String croppedPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener consumes every touch, so while the modal is shown the crop view and the
        // buttons under it get no input.
        mModal.setOnTouchListener((v, event) -> true);

        SessionManager sessionManager = (SessionManager) ServiceLocator.getInstance().getSession().getStore().getCurrent();
        mSelectOptionView.setSessionCount(sessionManager.getSessionCount());
        // When isOcrBot is true, OCRBotActivity opens with the OCR data from slot 3 and the path
        // from slot 2, under request code 1. Otherwise super.onCropSaved resolves to
        // FirstCropImageActivity's version, which opens choose-option directly with the bitmap and
        // path from slots 1 and 2, skipping this class's recognition branch.
        mSelectOptionView.setOnSendClickListener(isOcrBot -> {
            if (isOcrBot) {
                startActivityForResult(OCRBotActivity.createIntent(this,
                        (OcrData) mSelectOptionView.getData(3),
                                (String) mSelectOptionView.getData(2)),
                        1);
            }  else {
                super.onCropSaved((Bitmap) mSelectOptionView.getData(1),
                        (String) mSelectOptionView.getData(2));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the OCR data and option this screen put into the shared AskFlowManager, so they
        // do not carry over once the screen is gone.
        AskFlowManager.getInstance().setOcrData((OcrData) null);
        AskFlowManager.getInstance().setOcrOption((OcrOption) null);
    }

    /**
     * Uses the same result code 2 that FirstCropImageActivity.onActivityResult forwards up the
     * chain.
     */
    public final void finishWithResult() {
        setResult(2);
        finish();
    }

    /**
     * Reads the stored croppedBitmap and croppedPath fields and uses request code 112, whose
     * return closes this screen with result 2.
     */
    public final void openChooseOption() {
        Intent intent = new Intent(OcrCropImageActivity.this, FirstChooseOptionActivity.class);
        AskFlowManager.getInstance().setBitmap(croppedBitmap);
        intent.putExtra("selected_cropped_image", croppedPath);
        intent.putExtras(getIntent());
        startActivityForResult(intent, 112);
    }


    @Override
    public void onCropSaved(Bitmap bitmap, String uri) {
        // The send listener reads slots 1 and 2 back later, and the fields serve the dialogs and
        // openChooseOption.
        mSelectOptionView.setData(1, bitmap);
        mSelectOptionView.setData(2, uri);
        croppedBitmap = bitmap;
        croppedPath = uri;

        if (((User) ServiceLocator.getInstance().getAccountRepository().getInstance().getCurrent())
                .isFeatureEnabled("ask_flow_photo_recognition")) {

            AskFlowManager.getInstance().setBitmap(bitmap);

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Quality is 70 on the 0 to 100 JPEG scale. The bytes are then encoded to a string for
            // the request.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
            encodedImage = StringUtils.encodeToString(byteArrayOutputStream.toByteArray());
            startOcrAnalysis();
        } else {
            super.onCropSaved(bitmap, uri);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return for 112 closes with 2, even a cancel: for example, result 0 still leads to
        // setResult(2) and finish. The parent's handler still runs afterwards.
        if (requestCode == 112) {
            finishWithResult();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void startOcrAnalysis() {
        startScanAnimation();
        // The modal fades in from alpha 0 to 1 over 100 ms, the analyzing panel (index 1) replaces
        // the bottom tools, and the icon animation is posted to start 100 ms after the scan
        // animation.
        mModal.setAlpha(0);
        mModal.setVisibility(View.VISIBLE);
        mModal.animate().alpha(1).setDuration(100).start();
        showBottomTool(1);
        mScanAnimationView.postDelayed(this::startIconAnimation, 100);

        // The start time is taken once and passed to both callbacks, so the logged duration covers
        // the whole request.
        Date dateStart =  new Date();
        ocrLogger.infoFormat("time show" + dateFormat.format(dateStart));
        ServiceLocator.getInstance().getNotifications().getOcr(encodedImage)
                .compose(bindToLifecycle())
                .compose(RxUtils.ioToMain())
                .subscribe(ocrData -> onOcrResult(dateStart, ocrData),
                        error -> {
                            ocrLogger.infoThrowable(error, "Error getOcr");
                            onOcrError(dateStart, error);
                        });
    }

    public final void onOcrError(Date startTime, Throwable error) {
        // endAnalysis gives false once the activity is destroyed, and then no view or dialog is
        // touched.
        if (!endAnalysis(startTime)) {
            return;
        }

        // Only this exception type carries a response body. If that body parses into data with
        // showSolutionCard above 0, the failure dialog shows. Any other error, a null along the
        // way or a parse exception falls through to showOcrResult(null).
        if (error instanceof UnsuccessfulRequestException) {
            try {
                OcrResponse response =
                        JsonParser.fromJson(
                                ((UnsuccessfulRequestException) error).responseBody,
                                OcrResponse.class);
                if (response != null && response.getData() != null && response.getData().getShowSolutionCard() > 0) {
                    showSolverBotFailure();
                    return;
                }
            } catch (Exception exception) {
                // an unreadable error body falls back to the default result below
            }
        }

        showOcrResult(null);
    }


    /**
     * With data, the result goes into slot 3 and the bot is offered only if isSolvable. With null,
     * the bot is not offered. In both cases, after 500 ms the selector panel (index 2) appears and
     * the title changes.
     */
    public final void showOcrResult(OcrData ocrData) {
        if (ocrData != null) {
            mSelectOptionView.setData(3, ocrData);
            mSelectOptionView.setBotAvailable(ocrData.isSolvable());
        } else {
            mSelectOptionView.setBotAvailable(false);
        }

        mModal.postDelayed(() -> {
            showBottomTool(2);
            setTitle(R.string.select_expert);
        }, 500);
    }

    public final void showSolverBotFailure() {
        final SolverBotFailureDialog dialog = SolverBotFailureDialog.newInstance();
        // The dialog shows the cropped image. Close ends the screen with result 2, submit opens
        // choose-option, and scan returns to the next panel for another try.
        dialog.setScreenshot(croppedBitmap);
        dialog.setListener(new SolverBotFailureDialog.FailureDialogListener() {
            @Override
            public void onClose() {
                dialog.dismiss();
                finishFromDialog(OcrCropImageActivity.this);
            }

            @Override
            public void onSubmit() {
                dialog.dismiss();
                chooseOptionFromDialog(OcrCropImageActivity.this);
            }

            @Override
            public void onScan() {
                dialog.dismiss();
                retryFromDialog(OcrCropImageActivity.this);
            }
        });
        dialog.showDialog(getSupportFragmentManager(), "solver_bot_failure_dialog");
    }

    /**
     * When this returns true, the duration is logged and both animations are stopped, but the
     * modal stays as it is for the caller's next step.
     */
    public final boolean endAnalysis(Date startTime) {
        if (isActivityDestroyed()) {
            return false;
        }

        logAnalysisDuration(startTime);
        stopScanAnimation();
        stopIconAnimation();

        return true;
    }

    public void logAnalysisDuration(Date dateStart) {
        Date dateEnd = new Date();
        // The duration is cut to whole seconds, so 2,900 ms is logged as 2.
        long durationSeconds = TimeUnit.MILLISECONDS.toSeconds(dateEnd.getTime() - dateStart.getTime());
        ocrLogger.infoFormat("time end" + dateFormat.format(dateEnd));
        ocrLogger.infoFormat("time duration" + durationSeconds);

        // The start and end attributes use the UTC formatter set up in FirstCropImageActivity.
        AnalyticsManager.AnalyticsEvent analyticsEvent = AnalyticsManager.getInstance().newEvent("photo_rec_analyzing");
        analyticsEvent.putAttribute("start_time", dateFormat.format(dateStart));
        analyticsEvent.putAttribute("end_time", dateFormat.format(dateEnd));
        analyticsEvent.putAttribute("seconds", durationSeconds);
        analyticsEvent.submit();
    }

    public final void showAccuracyDialog(OcrData ocrData) {
        // Confirm hands the dialog's OcrData, which may differ from the input, to handleOcrData.
        // Close and scan behave as in the failure dialog.
        final SolverBotAccuracyDialog dialog = SolverBotAccuracyDialog.newInstance();
        dialog.setOcrData(ocrData);
        dialog.setListener(new SolverBotAccuracyDialog.AccuracyDialogListener() {
            @Override
            public void onClose() {
                dialog.dismiss();
                finishFromDialog(OcrCropImageActivity.this);
            }

            @Override
            public void onScan() {
                dialog.dismiss();
                retryFromDialog(OcrCropImageActivity.this);
            }

            @Override
            public void onConfirm(OcrData newOcrData) {
                dialog.dismiss();
                acceptOcrDataFromDialog(OcrCropImageActivity.this, newOcrData);
            }
        });
        dialog.showDialog(getSupportFragmentManager(), "solver_bot_accuracy_dialog");
    }

    public final void onOcrResult(Date startTime, OcrData ocrData) {
        if (!endAnalysis(startTime)) {
            return;
        }

        // The data is stored before any branch, so dialogs and later screens can read it from
        // AskFlowManager.
        AskFlowManager.getInstance().setOcrData(ocrData);
        // For example, showSolutionCard 1 with a solvable result and two options gives the
        // accuracy dialog. Showing 1 with no options, or with an unsolvable result, gives the
        // failure dialog. A value of 0 or below goes to the selector.
        if (ocrData.getShowSolutionCard() > 0) {
            if (ocrData.isSolvable() &&
                ocrData.getOptions() != null && ocrData.getOptions().size() > 0) {
                showAccuracyDialog(ocrData);
            } else {
                showSolverBotFailure();
            }
        } else {
            showOcrResult(ocrData);
        }
    }

    /**
     * These static helpers route dialog listener actions back to the matching activity methods.
     */
    public static void acceptOcrDataFromDialog(OcrCropImageActivity activity, OcrData ocrData) {
        activity.handleOcrData(ocrData);
    }

    public static void finishFromDialog(OcrCropImageActivity activity) {
        activity.finishWithResult();
    }

    public static void retryFromDialog(OcrCropImageActivity activity) {
        activity.hideAnalyzing();
    }

    public static void selectOptionFromDialog(OcrCropImageActivity activity, OcrOption option) {
        activity.startSolverBot(option);
    }

    public static void chooseOptionFromDialog(OcrCropImageActivity activity) {
        activity.openChooseOption();
    }

    /**
     * The retry path hides the modal, leaving its alpha at 1 for the next fade-in, stops both
     * animations and shows the next panel (index 0), so the user can crop again.
     */
    public final void hideAnalyzing() {
        stopScanAnimation();
        mModal.setAlpha(1);
        mModal.setVisibility(View.GONE);
        stopIconAnimation();
        showBottomTool(0);
    }

    /**
     * Picking an option starts the solver bot with that option, and closing ends the screen with
     * result 2.
     */
    public final void showOptionsDialog(final OcrData ocrData) {
        final SolverBotOptionsDialog dialog = SolverBotOptionsDialog.newInstance();
        dialog.setOcrData(ocrData);
        dialog.setListener(new SolverBotOptionsDialog.OptionSelectedListener() {
            @Override
            public void onClose() {
                dialog.dismiss();
                finishFromDialog(OcrCropImageActivity.this);
            }

            @Override
            public void onOptionSelected(OcrData ocrData, OcrOption ocrOption) {
                dialog.dismiss();
                selectOptionFromDialog(OcrCropImageActivity.this, ocrOption);
            }
        });
        dialog.showDialog(getSupportFragmentManager(), "solver_bot_options_dialog");
    }

    public final void startSolverBot(OcrOption option) {
        // The chosen option, or null, reaches SolverBotActivity through AskFlowManager. Request
        // 111 gets no special handling here beyond the result-code-2 rule inherited from the
        // parent.
        AskFlowManager.getInstance().setOcrOption(option);
        openActivityForResult(111, SolverBotActivity.class);
    }

    public final void handleOcrData(OcrData ocrData) {
        // With at least one option the user picks one in a dialog. With a null or empty list the
        // solver bot starts with a null option.
        if (ocrData.getOptions() != null && ocrData.getOptions().size() > 0) {
            showOptionsDialog(ocrData);
        } else {
            startSolverBot(null);
        }
    }
}
