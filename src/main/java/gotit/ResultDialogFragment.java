/*
 * Store fragment whose presenter is a StorePresenterImpl bound to itself.
 */
package gotit;

import android.app.Activity;

import co.oblemex.android.screens.main.store.BaseStoreFragment;

public class ResultDialogFragment extends BaseStoreFragment {

    @Override
    public StorePresenterImpl createPresenter() {
        return new StorePresenterImpl(this);
    }

    @Override
    public StorePresenterImpl getPresenter() {
        return presenter;
    }

    @Override
    public void close() {
        // Sets RESULT_OK before finishing, so the calling activity receives it.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }
}
