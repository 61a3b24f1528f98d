/*
 * Connects SolverBotConfirmationDialog to its layout by attaching debounced click listeners that
 * call onCloseClicked and onSubmitClicked. It binds no fields, so unbind only removes the two
 * listeners. Unbinding a second time throws.
 */
package co.oblemex.android.screens.ask.solver_bot;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class SolverBotConfirmationDialog_ViewBinding implements Unbinder {
    public SolverBotConfirmationDialog target;

    /**
     * Kept only so unbind can detach their listeners.
     */
    public View closeButton;
    public View submitButton;

    public SolverBotConfirmationDialog_ViewBinding(final SolverBotConfirmationDialog target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.close_image_button, "method 'onCloseClicked'");
        this.closeButton = view;
        // Debouncing drops a second quick tap, so submit cannot send twice from one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.submit_button, "method 'onSubmitClicked'");
        this.submitButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubmitClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SolverBotConfirmationDialog target = this.target;
        // Null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        this.closeButton.setOnClickListener(null);
        this.closeButton = null;
        this.submitButton.setOnClickListener(null);
        this.submitButton = null;
    }
}
