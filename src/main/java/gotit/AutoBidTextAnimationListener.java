/*
 * Reads the fragment's public mViewAutoBidText field at the moment the callback fires, instead of
 * holding the view itself.
 */
package gotit;

import android.view.View;
import android.view.animation.Animation;

import co.oblemex.android.screens.chat.expert.ExpertChatFragment;

/** Hides the auto-bid status line once its slide-out animation has ended. */
public class AutoBidTextAnimationListener implements ViewAnimations.Callback {
    private final ExpertChatFragment fragment;

    public AutoBidTextAnimationListener(ExpertChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void on(Animation animation) {
        // Makes no change when the fragment has no such view at that point.
        if (fragment.mViewAutoBidText != null) {
            fragment.mViewAutoBidText.setVisibility(View.GONE);
        }
    }
}
