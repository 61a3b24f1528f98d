/*
 * Shows a non-cancelable dialog with the scanned problem image, logs an analytics event when it
 * appears, and passes its three button taps on to a listener. The caller creates it with
 * newInstance, then hands over the OCR data with setOcrData and a listener with setListener, all
 * before the view is created, because onCreateView reads the OCR data at once. Close, confirm and
 * scan reach the listener only when one is set. Confirm hands back the same OcrData instance it
 * was given. Scan also logs an event carrying the formats id and the solver session id.
 */
package co.oblemex.android.screens.ask.solver_bot;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;
import co.oblemex.android.backend.server_api.json.ocr.OcrData;

import gotit.AnalyticsManager;
import co.oblemex.android.screens.a_base.BaseDialogFragment;
import gotit.ImageLoader;

public class SolverBotAccuracyDialog extends BaseDialogFragment {

    @BindView(R.id.image_view)
    public ImageView imageView;

    /**
     * Must be set before onCreateView runs, which dereferences it for the image URL and the event
     * attributes; the scan handler reads it again.
     */
    public OcrData ocrData;

    public AccuracyDialogListener listener;

    public SolverBotAccuracyDialog() {
    }

    public static SolverBotAccuracyDialog newInstance() {
        SolverBotAccuracyDialog dialog = new SolverBotAccuracyDialog();
        // With cancelable off, back press and outside taps do nothing, so the dialog closes only
        // through whatever the listener does.
        dialog.setCancelable(false);
        return dialog;
    }

    public void setListener(AccuracyDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog returns null when the fragment is not hosted as a dialog, so the title bar is
        // removed only when a dialog window exists.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        View fragmentView = inflater.inflate(R.layout.dialog_accuracy_solver_bot, container, false);
        ButterKnife.bind(this, fragmentView);

        ImageLoader.withContext(getContext())
                .load(ocrData.getImageUrl())
                .into(imageView);

        // Runs on every view creation, so a recreated view logs the appearance again.
        AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("Solver Accuracy did appear");
        event.putAttribute("latex", ocrData.getFormats().getId());
        event.putAttribute("solution_card_id", ocrData.getSolverSessionId());
        event.submit();

        return fragmentView;
    }


    @OnClick(R.id.close_image_button)
    public void onCloseClicked() {
        if (listener != null) {
            listener.onClose();
        }
    }

    @OnClick(R.id.confirm_button)
    public void onConfirmClicked() {
        if (listener != null) {
            listener.onConfirm(ocrData);
        }
    }

    @OnClick(R.id.scan_button)
    public void onScanClicked() {
        AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("Solver Accuracy Scan Again");
        event.putAttribute("latex", ocrData.getFormats().getId());
        event.putAttribute("solution_card_id", ocrData.getSolverSessionId());
        event.submit();
        if (listener != null) {
            listener.onScan();
        }
    }

    public void setOcrData(OcrData ocrData) {
        this.ocrData = ocrData;
    }

    /**
     * onClose comes from BaseDialogFragment.OnCloseListener; onScan and onConfirm cover the other
     * two buttons.
     */
    public interface AccuracyDialogListener extends BaseDialogFragment.OnCloseListener {

        void onScan();
        void onConfirm(OcrData ocrData);
    }
}
