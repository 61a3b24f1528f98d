/*
 * Loads an animation resource, attaches one listener that forwards each phase to the matching
 * Callback, starts it on the view and returns it. startAnimation is another name for the same
 * call.
 */
package gotit;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/** Plays a view animation resource with optional start, end and repeat callbacks. */
public final class ViewAnimations {

    /**
     * Single-method callback, usable as a lambda, given the Animation whose phase fired.
     */
    public interface Callback {
        void on(Animation animation);
    }

    private ViewAnimations() {
    }

    public static Animation animate(View view, int animationId, Callback onStart, Callback onEnd, Callback onRepeat) {
        // An unknown animationId makes loadAnimation throw Resources.NotFoundException before the
        // view is touched.
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), animationId);
        // Every callback is optional; a null one leaves its phase silent.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
                if (onStart != null) {
                    onStart.on(a);
                }
            }

            @Override
            public void onAnimationEnd(Animation a) {
                if (onEnd != null) {
                    onEnd.on(a);
                }
            }

            @Override
            public void onAnimationRepeat(Animation a) {
                if (onRepeat != null) {
                    onRepeat.on(a);
                }
            }
        });
        view.startAnimation(animation);
        return animation;
    }

    public static Animation startAnimation(View view, int animationId, Callback onStart, Callback onEnd, Callback onRepeat) {
        return animate(view, animationId, onStart, onEnd, onRepeat);
    }
}
