/*
 * A single static instance, created in init, holds the billing helper that connect creates and
 * sets up and that disconnect releases. Every purchase, query and consume call goes through
 * requireSetup to reach that helper. init also counts resumed activities through lifecycle
 * callbacks, and isLoggedIn reads that count. queryInventoryAsync wraps the caller's listener so
 * that the kept inventory is refilled on success before the result is handed on.
 */
package gotit;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.oblemex.android.backend.iap.IabHelper;

import java.util.List;

/**
 * Owns the in-app billing helper. init runs first in App.onCreate, before AppBootstrap, so it
 * touches no preferences and no network.
 */
public class BillingManager {
    public static final Logger2 LOG = Logger2.create().tag("BILLING").clearContext();
    /**
     * Set by init and null before it; connect, disconnect and AppBootstrap.setupBilling all check
     * for null.
     */
    public static BillingManager instance;
    public static String packageName;
    /**
     * Goes up on each resume and down on each pause. Android pauses the old screen before it
     * resumes the new one, so moving between screens briefly drops the count to 0.
     */
    public static int resumedActivities;

    public final Context context;
    public IabHelper helper;
    public final Inventory inventory = new Inventory();
    public boolean asyncInProgress;

    public BillingManager(Context context) {
        this.context = context;
    }

    /** Binds the billing service and sets it up. */
    public static void connect() {
        // Creates a helper only when none exists, so a repeated connect does nothing, and a
        // connect after disconnect makes a new helper.
        if (instance != null && instance.helper == null) {
            instance.helper = new IabHelper();
            // The setup result is only logged here; isSetupDone and isBillingAvailable ask the
            // helper later.
            instance.helper.startSetup(result -> LOG.infoFormat("Billing setup: %s", result));
        }
    }

    public static void disconnect() {
        if (instance != null && instance.helper != null) {
            // Releases the helper and drops it, so the next connect builds a fresh one.
            instance.helper.release();
            instance.helper = null;
        }
    }

    public static void init(Application application) {
        packageName = application.getPackageName();
        instance = new BillingManager(application);
        // The count is of this application's screens, so it starts again with it.
        resumedActivities = 0;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) {}
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityResumed(Activity activity) { resumedActivities++; }
            @Override public void onActivityPaused(Activity activity) { resumedActivities--; }
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
    }

    public static BillingManager getInstance() {
        return instance;
    }

    public static String getAppPackageName() {
        return packageName;
    }

    /**
     * True while one of the app's screens is in front: a push then only bumps the in-app count.
     */
    public static boolean isLoggedIn() {
        return resumedActivities > 0;
    }

    public IabHelper getBillingClient() {
        return helper == null ? new IabHelper() : helper;
    }

    public Inventory getInventory() {
        return inventory;
    }

    /**
     * This and isBillingAvailable are false until connect has made a helper.
     */
    public boolean isSetupDone() {
        return helper != null && helper.isSetupDone();
    }

    public boolean isAsyncInProgress() {
        return asyncInProgress;
    }

    public boolean isBillingAvailable() {
        return helper != null && helper.isBillingAvailable();
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // False when there is no helper.
        return helper != null && helper.handleActivityResult(requestCode, resultCode, data);
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   IabHelper.OnIabPurchaseFinishedListener listener, String payload)
            throws IabHelper.IabAsyncInProgressException {
        requireSetup().launchPurchaseFlow(activity, sku, requestCode, listener, payload);
    }

    /** The inventory is kept here as well, so that it can be cleared when the main screen closes. */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> itemSkus, List<String> subsSkus,
                                    IabHelper.QueryInventoryFinishedListener listener)
            throws IabHelper.IabAsyncInProgressException {
        // On success the kept inventory is replaced by the purchases found, so two owned purchases
        // leave exactly those two; on failure the old inventory stays. The caller's listener runs
        // in both cases, after the update.
        requireSetup().queryInventoryAsync(querySkuDetails, itemSkus, subsSkus, (result, found) -> {
            if (result.isSuccess()) {
                inventory.clear();
                for (Purchase purchase : found.getAllPurchases()) {
                    inventory.addPurchase(purchase);
                }
            }
            listener.onQueryInventoryFinished(result, found);
        });
    }

    public void queryPurchases(IabHelper.QueryInventoryFinishedListener listener)
            throws IabHelper.IabAsyncInProgressException {
        // Asks for purchases only, with no SKU details and no SKU lists.
        queryInventoryAsync(false, null, null, listener);
    }

    public void querySkuDetails(boolean querySkuDetails, List<String> itemSkus, List<String> subsSkus,
                                IabHelper.QueryInventoryFinishedListener listener)
            throws IabHelper.IabAsyncInProgressException {
        queryInventoryAsync(querySkuDetails, itemSkus, subsSkus, listener);
    }

    public void consumeAsync(Purchase purchase, IabHelper.OnConsumeFinishedListener listener)
            throws IabHelper.IabAsyncInProgressException {
        requireSetup().consumeAsync(purchase, listener);
    }

    public void consumeMultiAsync(List<Purchase> purchases, IabHelper.OnConsumeMultiFinishedListener listener)
            throws IabHelper.IabAsyncInProgressException {
        requireSetup().consumeMultiAsync(purchases, listener);
    }

    private IabHelper requireSetup() throws IabHelper.IabAsyncInProgressException {
        if (helper == null) {
            // Before connect, or after disconnect, every billing call ends here with this checked
            // exception and never reaches a helper.
            throw new IabHelper.IabAsyncInProgressException("Billing is not set up");
        }
        return helper;
    }
}
