/*
 * Connects SolverBotFailureDialog to its layout. It stores the image view in the dialog's field
 * and attaches debounced click listeners that call onCloseClicked, onScanClicked and
 * onSubmitClicked. Every id must be present in the source view, or the required lookup fails.
 * unbind clears the field and all three listeners, and may be called only once.
 */
package co.oblemex.android.screens.ask.solver_bot;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class SolverBotFailureDialog_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null to mark release.
     */
    public SolverBotFailureDialog target;

    /**
     * Kept only so unbind can detach each button's listener.
     */
    public View closeButton;
    public View scanButton;
    public View submitButton;

    public SolverBotFailureDialog_ViewBinding(final SolverBotFailureDialog target, View source) {
        this.target = target;
        // Filled before any click wiring, so the field is set whenever this binding exists.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.close_image_button, "method 'onCloseClicked'");
        this.closeButton = view;
        // Debouncing ignores a tap that follows another within a short interval, so one double tap
        // runs the handler once.
        this.closeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.scan_button, "method 'onScanClicked'");
        this.scanButton = view;
        this.scanButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onScanClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.submit_button, "method 'onSubmitClicked'");
        this.submitButton = view;
        this.submitButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubmitClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SolverBotFailureDialog target = this.target;
        // A second unbind throws because the target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releases the dialog's reference to the view so it is not kept after teardown.
        target.imageView = null;

        this.closeButton.setOnClickListener(null);
        this.closeButton = null;
        this.scanButton.setOnClickListener(null);
        this.scanButton = null;
        this.submitButton.setOnClickListener(null);
        this.submitButton = null;
    }
}
