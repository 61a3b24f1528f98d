/*
 * Each createPresenter call builds a new StorePresenterImpl, with this fragment as its StoreView.
 */
package gotit;

import co.oblemex.android.screens.main.store.BaseStoreFragment;

/** The store as the store screen and the main screen's store tab show it. */
public class StaticStoreFragment extends BaseStoreFragment {

    @Override
    public StorePresenterImpl createPresenter() {
        return new StorePresenterImpl(this);
    }
}
