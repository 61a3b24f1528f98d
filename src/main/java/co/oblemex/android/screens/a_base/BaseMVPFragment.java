/*
 * Ties an MVP presenter to the fragment's resumed state. resume runs after super.onResume and
 * pause runs before super.onPause, so getPresenter must return a non-null presenter by the first
 * onResume.
 */
package co.oblemex.android.screens.a_base;

import gotit.MvpContract;

public abstract class BaseMVPFragment<Presenter extends MvpContract.Presenter> extends BaseFragment implements MvpContract.View<Presenter> {

    @Override
    public void onResume() {
        super.onResume();
        getPresenter().resume();
    }

    @Override
    public void onPause() {
        getPresenter().pause();
        super.onPause();
    }

    public abstract Presenter getPresenter();
}
