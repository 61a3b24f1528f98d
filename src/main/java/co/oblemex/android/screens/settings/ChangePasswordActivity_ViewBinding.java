/*
 * Connects ChangePasswordActivity to its layout. The constructor finds the error text view and the
 * two confirm buttons in the given root view, stores the text view in the activity, and attaches
 * listeners that call onYesClicked and onNoClicked. The button views are kept in fields so that
 * unbind can detach those listeners and release every reference.
 */
package co.oblemex.android.screens.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
    public ChangePasswordActivity target;

    public View viewConfirmYes;
    public View viewConfirmNo;

    public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails if the id is missing or has another type, and the quoted
        // label names the field in that error.
        target.mTextError = Utils.findRequiredViewAsType(source, R.id.text_error, "field 'mTextError'", TextView.class);
        view = Utils.findRequiredView(source, R.id.confirm_yes, "method 'onYesClicked'");
        viewConfirmYes = view;
        // A debouncing listener drops a tap that arrives right after another, so one quick double
        // tap sends a single request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onYesClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm_no, "method 'onNoClicked'");
        viewConfirmNo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNoClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ChangePasswordActivity target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextError = null;

        // Listeners are removed before the references are dropped, so a retained button no longer
        // calls into the activity.
        viewConfirmYes.setOnClickListener(null);
        viewConfirmYes = null;
        viewConfirmNo.setOnClickListener(null);
        viewConfirmNo = null;
    }
}
