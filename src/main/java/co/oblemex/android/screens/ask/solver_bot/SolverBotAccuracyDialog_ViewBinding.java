/*
 * Connects SolverBotAccuracyDialog to its inflated layout. The constructor finds the image view
 * and stores it in the dialog's field, then attaches debounced click listeners that call
 * onCloseClicked, onScanClicked and onConfirmClicked. Each id must exist in the source view, or
 * the required lookup fails. unbind reverses all of this exactly once by clearing the dialog field
 * and removing every listener.
 */
package co.oblemex.android.screens.ask.solver_bot;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class SolverBotAccuracyDialog_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; null therefore marks the bindings as already
     * released.
     */
    public SolverBotAccuracyDialog target;

    /**
     * Button views are kept only so unbind can detach their listeners.
     */
    public View closeButton;
    public View scanButton;
    public View confirmButton;

    public SolverBotAccuracyDialog_ViewBinding(final SolverBotAccuracyDialog target, View source) {
        this.target = target;
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.close_image_button, "method 'onCloseClicked'");
        this.closeButton = view;
        // DebouncingOnClickListener ignores a tap that arrives right after another, so a quick
        // double tap does not run the handler twice.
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
        view = Utils.findRequiredView(source, R.id.confirm_button, "method 'onConfirmClicked'");
        this.confirmButton = view;
        this.confirmButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirmClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SolverBotAccuracyDialog target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the field means the dialog no longer holds the view after teardown.
        target.imageView = null;

        this.closeButton.setOnClickListener(null);
        this.closeButton = null;
        this.scanButton.setOnClickListener(null);
        this.scanButton = null;
        this.confirmButton.setOnClickListener(null);
        this.confirmButton = null;
    }
}
