/*
 * Store screen that differs from the base store fragment only by rendering products with the
 * static adapter.
 */
package co.oblemex.android.screens.main.store;

import gotit.StaticStoreAdapter;
import gotit.StoreAdapter;

public class StaticStoreFragment extends BaseStoreFragment
{
    @Override
    protected StoreAdapter createStoreAdapter()
    {
        return new StaticStoreAdapter(this);
    }

}
