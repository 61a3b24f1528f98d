/*
 * Static store screen for one-time purchases. A single presenter serves as both the store
 * presenter and the payment presenter. A completed purchase ends the host activity with RESULT_OK.
 */
package co.oblemex.android.screens.main.store;

import android.app.Activity;

import gotit.OneTimeStorePresenter;
import gotit.PaymentContract;
import gotit.StoreContract;

public class OneTimeStaticStoreFragment extends StaticStoreFragment
{
    private OneTimeStorePresenter presenter = new OneTimeStorePresenter(this);

    @Override
    public StoreContract.Presenter getStorePresenter()
    {
        return presenter;
    }

    @Override
    public PaymentContract.Presenter getPaymentPresenter()
    {
        // Returns the same object as getStorePresenter, so payment calls and store calls reach one
        // presenter.
        return getStorePresenter();
    }

    @Override
    public void onPurchaseComplete()
    {
        // The result is set before finish so that the calling activity receives RESULT_OK.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }
}
