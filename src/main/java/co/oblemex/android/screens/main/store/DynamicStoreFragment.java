/*
 * Shows store products with the dynamic adapter. A purchase starts by opening a purchase dialog
 * with the user's device id. The dialog's callback resets the store presenter, sets the chosen
 * product and starts the purchase.
 */
package co.oblemex.android.screens.main.store;

import co.oblemex.android.screens.a_base.BaseActivity;

import gotit.DataManager;
import gotit.DynamicStoreAdapter;
import gotit.PurchaseDialog;
import gotit.StoreAdapter;
import gotit.StoreProduct;
import gotit.UserInfo;

public class DynamicStoreFragment extends BaseStoreFragment
{
    @Override
    protected StoreAdapter createStoreAdapter()
    {
        return new DynamicStoreAdapter(this);
    }

    @Override
    public void startPurchase(StoreProduct item)
    {
        try
        {
            // Any exception while fetching the user or its device id, including a failed cast,
            // falls through to the catch block.
            String deviceId = ((UserInfo) DataManager.getInstance()
                    .getUserRepository()
                    .getUser()
                    .get()).getDeviceId();

            PurchaseDialog.show((BaseActivity) getActivity(), item, deviceId, () -> resumePurchase(this, item));
        }
        catch (Exception e)
        {
            // Shows the same dialog with an empty device id. Its callback runs the same steps as
            // resumePurchase.
            PurchaseDialog.show((BaseActivity) getActivity(), item, "", () -> retryPurchase(this, item));
        }
    }

    public static void resumePurchase(DynamicStoreFragment fragment, StoreProduct product)
    {
        // Runs reset, setProduct and purchase on the store presenter in that order. retryPurchase
        // does exactly the same.
        fragment.getStorePresenter().reset();
        fragment.getStorePresenter().setProduct(product);
        fragment.getStorePresenter().purchase();
    }

    public static void retryPurchase(DynamicStoreFragment fragment, StoreProduct product)
    {
        fragment.getStorePresenter().reset();
        fragment.getStorePresenter().setProduct(product);
        fragment.getStorePresenter().purchase();
    }
}
