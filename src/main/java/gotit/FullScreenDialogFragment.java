/*
 * Base dialog fragment that applies a full-window style when created and stretches its window to
 * fill the parent each time it starts. It calls an optional listener when the fragment detaches.
 */
package gotit;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseDialogFragment;

public abstract class FullScreenDialogFragment extends BaseDialogFragment {

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Optional; when null, nothing is called. It fires from onDetach, so it follows the fragment's
     * detach and not each dialog dismissal.
     */
    public OnDismissListener dismissListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here in onCreate, before onCreateDialog builds the dialog, or it
        // has no effect on it.
        setStyle(0, R.style.GIDialog_FullWindow);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog() is null when the fragment is not shown as a dialog, and this guard skips the
        // resize in that case.
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
