/*
 * Empty subclass of BaseDialogFragment with only a no-argument constructor.
 */
package gotit;

import co.oblemex.android.screens.a_base.BaseDialogFragment;

public class RatingPromptBase extends BaseDialogFragment {

    public RatingPromptBase() {
    }
}
