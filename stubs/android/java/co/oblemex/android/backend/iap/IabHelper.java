/*
 * Every listener here is called at once on the caller's thread, before the method returns, and no
 * call checks setup or a running operation. Google's helper reports most results later, from its
 * service connection or a worker thread, and throws when not set up.
 */
package co.oblemex.android.backend.iap;

import android.content.Intent;

import gotit.IabResult;
import gotit.Inventory;
import gotit.Purchase;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play's in-app billing helper: Play billing can't be had here. It answers
 * unpaid: billing is unavailable, a purchase flow ends at once with response 3 (billing
 * unavailable) and no purchase, queries succeed with an empty inventory, and nothing is consumed.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    private static final String[] DESCRIPTIONS = {
            "0:OK", "1:User Canceled", "2:Unknown", "3:Billing Unavailable", "4:Item unavailable",
            "5:Developer Error", "6:Error", "7:Item Already Owned", "8:Item not owned"};

    private boolean setupDone;

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }

    public static String getResponseDesc(int code) {
        return code >= 0 && code < DESCRIPTIONS.length ? DESCRIPTIONS[code] : code + ":Unknown";
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        setupDone = true;
        if (listener != null) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    public boolean isSetupDone() {
        return setupDone;
    }

    public boolean isBillingAvailable() {
        return false;
    }

    public void launchPurchaseFlow(android.app.Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String payload) {
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."), null);
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> itemSkus, List<String> subsSkus,
                                    QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), new Inventory());
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        if (listener != null) {
            listener.onConsumeFinished(purchase, new IabResult(8, "Item not owned"));
        }
    }

    public void consumeMultiAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener) {
        if (listener != null) {
            List<IabResult> results = new ArrayList<>();
            for (int i = 0; i < purchases.size(); i++) {
                results.add(new IabResult(8, "Item not owned"));
            }
            listener.onConsumeMultiFinished(purchases, results);
        }
    }

    /** No purchase screen is ever opened here, so no result is ours. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void release() {
        setupDone = false;
    }
}
