/*
 * Gets the Session from ServiceLocator and drives the StoreView. loadStore starts two independent
 * requests, taps only ask the view for confirmation, and the last purchase options are kept for
 * redraws.
 */
package gotit;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the store from the surge info (GET /questions/surgeinfo: banner and purchase options) and
 * the payment method (GET /payment/methods), and turns the screen's taps into confirmations.
 */
public class StorePresenterImpl implements StorePresenter {
    private static final Logger2 LOG = Logger2.create().tag("STORE").clearContext();
    private final StoreView view;
    /**
     * Starts empty, so refreshOptions before the first load shows an empty list. showStore
     * replaces the list, and setAutoPayment changes items in it.
     */
    private List<PurchaseOption> options = new ArrayList<>();

    public StorePresenterImpl(StoreView view) {
        this.view = view;
    }

    @Override
    public void loadStore() {
        Session session = ServiceLocator.getInstance().getSession();
        // Re-fetches the surge info and only then reads it, so the banner shows fresh data. Errors
        // are only logged, and the screen stays as it was.
        session.fetchSurgeInfo()
                .flatMap(fetched -> session.getSurgeInfo())
                .compose(RxUtils.ioToMain())
                .subscribe(this::showStore, error -> LOG.infoThrowable(error, "loadStore"));
        // Set to true before the payment-method request and to false in both outcomes, so it is
        // true only while that request runs.
        view.setPaymentEnabled(true);
        session.getPaymentMethods()
                .compose(RxUtils.ioToMain())
                .subscribe(method -> {
                    view.setPaymentInfo(method.imageUrl, method.description);
                    // The payment method counts as usable only when its type is non-empty.
                    view.setPaymentMethodEnable(!StringUtils.isEmpty(method.type));
                    view.setPaymentEnabled(false);
                }, error -> {
                    view.setPaymentMethodEnable(false);
                    view.setPaymentEnabled(false);
                });
    }

    private void showStore(SessionManager info) {
        DynamicStoreData store = info.getStoreData();
        // A missing store or option list becomes an empty list, so showOptions is never given
        // null.
        options = store == null || store.getPurchaseOptions() == null ? new ArrayList<>() : store.getPurchaseOptions();
        view.setBanner(store == null ? null : store.getTitle(), store == null ? null : store.getText(), info.getSessionCount());
        view.setCountdownEnable(false);
        view.showOptions(options);
    }

    @Override
    public void onToggleChanged(boolean enable, PurchaseOption purchaseOption) {
        // Enabling and disabling use different confirmation calls. Neither changes the option
        // here; setAutoPayment is the call that does.
        if (enable) {
            view.confirmAutoPayment(true, purchaseOption);
        } else {
            view.confirmDisableAutoPayment(false, purchaseOption);
        }
    }

    @Override
    public void onBuyClicked(PurchaseOption purchaseOption) {
        view.confirmPurchase(purchaseOption);
    }

    @Override
    public void onPurchaseSuccess(PurchaseOption purchaseOption) {
        // Reports only the option's id. No purchase is made here.
        AnalyticsManager.getInstance().newEvent("Store Purchase Success")
                .putAttribute("product_id", purchaseOption.getId())
                .submit();
    }

    @Override
    public void refreshOptions() {
        view.showOptions(options);
    }

    @Override
    public void setAutoPayment(PurchaseOption purchaseOption, boolean enable) {
        // Changes the shared option object in place, then redraws the stored list.
        purchaseOption.checked = enable;
        refreshOptions();
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }
}
