package co.oblemex.android.screens.a_base;

import android.app.Dialog;

import androidx.fragment.app.FragmentManager;

import com.trello.rxlifecycle3.components.support.RxDialogFragment;

/**
 * Common base for dialogs; lifecycle-bound streams come from RxDialogFragment.
 */
public abstract class BaseDialogFragment extends RxDialogFragment {

    /** Told when the dialog is closed without a choice. */
    public interface OnCloseListener {
        void onClose();
    }

    public interface CloseListener extends OnCloseListener {
    }

    /** Shows the dialog unless the fragment manager has already saved its state. */
    public void showDialog(FragmentManager fragmentManager, String tag) {
        if (!fragmentManager.isStateSaved()) {
            show(fragmentManager, tag);
        }
    }

    public Dialog getShownDialog() {
        return getDialog();
    }

    public void dismissDialog() {
        dismissAllowingStateLoss();
    }
}
