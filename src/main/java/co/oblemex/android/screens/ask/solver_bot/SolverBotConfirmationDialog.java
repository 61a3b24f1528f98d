/*
 * Shows a non-cancelable dialog asking the user to confirm sending the problem to an expert, and
 * passes submit and close on to a listener. It logs events when it appears, on submit and on
 * dismiss, each carrying the solver session id. The session id comes from the OCR data in
 * AskFlowManager, not from the caller, so that data must already be stored. In SolverBotActivity
 * the listener dismisses the dialog and then either sends the question or finishes the screen.
 */
package co.oblemex.android.screens.ask.solver_bot;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;
import co.oblemex.android.backend.server_api.json.ocr.OcrData;

import gotit.AnalyticsManager;
import gotit.AskFlowManager;
import co.oblemex.android.screens.a_base.BaseDialogFragment;

public class SolverBotConfirmationDialog extends BaseDialogFragment {

    /**
     * May stay null; the button handlers still log their events but then do nothing more.
     */
    public ConfirmationDialogListener listener;

    public SolverBotConfirmationDialog() {
    }

    public static SolverBotConfirmationDialog newInstance() {
        SolverBotConfirmationDialog dialog = new SolverBotConfirmationDialog();
        // Not cancelable, so back press and outside taps cannot dismiss it without the listener
        // deciding.
        dialog.setCancelable(false);
        return dialog;
    }

    public void setListener(ConfirmationDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog is null when the fragment is not shown as a dialog, so the title bar is
        // removed only when a window exists.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        View fragmentView = inflater.inflate(R.layout.dialog_confirmation_solver_bot, container, false);
        ButterKnife.bind(this, fragmentView);


        // Read on every view creation, so a recreated view logs the appearance again.
        OcrData data = AskFlowManager.getInstance().getOcrData();
        AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("Solver Expert Chat Confirmation did appear");
        event.putAttribute("solution_card_id", data.getSolverSessionId());
        event.submit();

        return fragmentView;
    }

    @OnClick(R.id.submit_button)
    public void onSubmitClicked() {
        OcrData data = AskFlowManager.getInstance().getOcrData();
        AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("Solver Expert Chat Confirmation Send To Expert");
        event.putAttribute("solution_card_id", data.getSolverSessionId());
        event.submit();
        // The analytics event above is sent first, even when no listener is set.
        if (listener != null) {
            listener.onSubmit();
        }
    }

    @OnClick(R.id.close_image_button)
    public void onCloseClicked() {
        OcrData data = AskFlowManager.getInstance().getOcrData();
        AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("Solver Expert Chat Confirmation Dismissed");
        event.putAttribute("solution_card_id", data.getSolverSessionId());
        event.submit();
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * Adds onSubmit to the onClose callback inherited from BaseDialogFragment.OnCloseListener.
     */
    public interface ConfirmationDialogListener extends BaseDialogFragment.OnCloseListener {
        void onSubmit();
    }
}
