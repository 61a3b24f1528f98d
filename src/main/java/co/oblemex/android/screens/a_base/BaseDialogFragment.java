package co.oblemex.android.screens.a_base;

import com.trello.rxlifecycle3.components.support.RxDialogFragment;

/**
 * Common base for dialogs; lifecycle-bound streams come from RxDialogFragment.
 */
public abstract class BaseDialogFragment extends RxDialogFragment {

}
