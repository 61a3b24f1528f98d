/*
 * Contract between the store screen and its presenter: loading, toggling auto-payment, buying and
 * redrawing options, plus the MvpContract lifecycle calls.
 */
package gotit;

/** What the store screen asks of its presenter. */
public interface StorePresenter extends MvpContract.Presenter {
    void loadStore();

    void onToggleChanged(boolean enable, PurchaseOption purchaseOption);

    void onBuyClicked(PurchaseOption purchaseOption);

    void onPurchaseSuccess(PurchaseOption purchaseOption);

    void refreshOptions();

    void setAutoPayment(PurchaseOption purchaseOption, boolean enable);
}
