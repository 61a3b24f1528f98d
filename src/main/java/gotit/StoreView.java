/*
 * The screen side of the store. The presenter pushes banner, options, payment info and
 * confirmation dialogs through these calls, and only isTrioProgram returns a value.
 */
package gotit;

import java.util.List;

/** The store as its presenter drives it. */
public interface StoreView {
    void setCountdown(String countdown);

    void setCountdownEnable(boolean isEnable);

    void setBanner(String title, String subtitle, int sessionCount);

    boolean isTrioProgram();

    void showOptions(List<PurchaseOption> purchaseOptions);

    void confirmPurchase(PurchaseOption purchaseOption);

    void purchase(PurchaseOption purchaseOption);

    /**
     * The boolean is the toggle's wanted state. The presenter passes false here and true to
     * confirmAutoPayment.
     */
    void confirmDisableAutoPayment(boolean enable, PurchaseOption purchaseOption);

    void confirmAutoPayment(boolean enable, PurchaseOption purchaseOption);

    void setPaymentInfo(String url, String description);

    void setPaymentMethodEnable(boolean enable);

    void setPaymentEnabled(boolean enabled);

    void setPaymentMethod(int iconRes, String paymentMethod);

    void close();
}
