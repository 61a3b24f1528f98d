/*
 * Store fragment that differs from its base only in building a StorePresenterImpl bound to itself.
 */
package gotit;

import co.oblemex.android.screens.main.store.BaseStoreFragment;

/** The store opened over a screen by a server modal. */
public class DynamicStoreFragment extends BaseStoreFragment {

    @Override
    public StorePresenterImpl createPresenter() {
        return new StorePresenterImpl(this);
    }
}
