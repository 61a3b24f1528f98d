/*
 * Pairs a view with its presenter. The fragment calls resume and pause in step with its own
 * lifecycle.
 */
package gotit;

/**
 * A screen (View) and the presenter that drives it; the fragment resumes and pauses its
 * presenter with itself.
 */
public interface MvpContract {

    interface Presenter {
        void resume();

        void pause();
    }

    interface View<P extends Presenter> {
        P getPresenter();
    }
}
