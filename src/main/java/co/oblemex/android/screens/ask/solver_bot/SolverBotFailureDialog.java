/*
 * Shows a non-cancelable dialog with a screenshot bitmap supplied by the caller, logs an event
 * when it appears, and passes its three button taps to a listener. The caller sets the bitmap with
 * setScreenshot and the listener with setListener before the view is created, because onCreateView
 * puts the bitmap into the image view at once. Submit, close and scan each log an event with no
 * attributes, then call the listener only if one is set.
 */
package co.oblemex.android.screens.ask.solver_bot;

import android.app.Dialog;
import android.graphics.Bitmap;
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

import gotit.AnalyticsManager;
import co.oblemex.android.screens.a_base.BaseDialogFragment;

public class SolverBotFailureDialog extends BaseDialogFragment {

    @BindView(R.id.image_view)
    public ImageView imageView;

    /**
     * Read only in onCreateView; a null bitmap leaves the image view empty.
     */
    public Bitmap screenshot;

    public FailureDialogListener listener;

    public SolverBotFailureDialog() {
    }

    public static SolverBotFailureDialog newInstance() {
        SolverBotFailureDialog dialog = new SolverBotFailureDialog();
        dialog.setCancelable(false);
        // With cancelable off, the dialog closes only through what the listener does.
        return dialog;
    }

    public void setListener(FailureDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title bar is removed only when the fragment is hosted as a dialog, since getDialog
        // is null otherwise.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        View fragmentView = inflater.inflate(R.layout.dialog_failure_solver_bot, container, false);
        ButterKnife.bind(this, fragmentView);

        imageView.setImageBitmap(screenshot);

        // Logged on each view creation, so a recreated view logs it again.
        AnalyticsManager.getInstance().newEvent("Unsuccessful Scan did appear").submit();
        return fragmentView;
    }

    /**
     * Adds onScan and onSubmit to the inherited onClose callback.
     */
    public interface FailureDialogListener extends BaseDialogFragment.OnCloseListener {

        void onScan();
        void onSubmit();
    }

    @OnClick(R.id.submit_button)
    public void onSubmitClicked() {
        AnalyticsManager.getInstance().newEvent("Unsuccessful Scan Send to Expert").submit();
        // The event above is sent even when no listener is set.
        if (listener != null) {
            listener.onSubmit();
        }
    }

    @OnClick(R.id.close_image_button)
    public void onCloseClicked() {
        AnalyticsManager.getInstance().newEvent("Unsuccessful Scan dismiss").submit();
        if (listener != null) {
            listener.onClose();
        }
    }

    @OnClick(R.id.scan_button)
    public void onScanClicked() {
        AnalyticsManager.getInstance().newEvent("Unsuccessful Solver Scan Again").submit();
        if (listener != null) {
            listener.onScan();
        }
    }

    public void setScreenshot(Bitmap screenshot) {
        this.screenshot = screenshot;
    }
}
