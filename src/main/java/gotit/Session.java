/*
 * Declares the session's server calls as RxJava Observables. Implementations supply the abstract
 * methods, and every default method only forwards to one of them, so an alias shares its target's
 * emissions and errors.
 */
package gotit;

import io.reactivex.Observable;

/**
 * The session balance, the store and the payments, as ServiceLocator hands them out under
 * getSession(). The defaults are the other names that screens use for the same calls.
 */
public interface Session {
    Observable<UnlockFeatureResponse> unlockFeature(String productId, String receipt, String currency);

    Observable<Boolean> fetchSurgeInfo();

    Observable<String> getPaymentToken();

    Observable<Boolean> clearPurchaseCache();

    Observable<PaymentMethodsResponse> getPaymentMethods();

    Observable<PurchaseResult> buyCredits(String productId, String storefrontNonce);

    Observable<PurchaseResult> buySurge(String nonce);

    Observable<Boolean> setAutoRenew(boolean enabled, String productId);

    Observable<String> setDefaultPaymentMethod(String nonce, int makeDefault);

    Observable<DynamicStoreData> getCachedAccount();

    Observable<RedeemedOffer> redeemOffer(int offerId);

    Observable<SessionManager> getSurgeInfo();

    /**
     * update and refresh both just return fetchSurgeInfo's Observable.
     */
    default Observable<Boolean> update() {
        return fetchSurgeInfo();
    }

    default Observable<Boolean> refresh() {
        return fetchSurgeInfo();
    }

    /**
     * Both token aliases return getPaymentToken's Observable unchanged.
     */
    default Observable<String> requestPaymentToken() {
        return getPaymentToken();
    }

    default Observable<String> fetchPaymentToken() {
        return getPaymentToken();
    }

    /**
     * Forwards to setAutoRenew with the same flag and product id, so it changes auto-renewal and
     * buys nothing itself.
     */
    default Observable<Boolean> purchaseCredits(boolean enabled, String productId) {
        return setAutoRenew(enabled, productId);
    }

    /**
     * Passes the nonce and the int makeDefault flag to setDefaultPaymentMethod unchanged.
     */
    default Observable<String> addPaymentMethod(String nonce, int makeDefault) {
        return setDefaultPaymentMethod(nonce, makeDefault);
    }

    /**
     * purchaseIap and restorePurchase make the same unlockFeature call with the same receipt,
     * product and currency.
     */
    default Observable<UnlockFeatureResponse> purchaseIap(String productId, String receipt, String currency) {
        return unlockFeature(productId, receipt, currency);
    }

    default Observable<UnlockFeatureResponse> restorePurchase(String productId, String receipt, String currency) {
        return unlockFeature(productId, receipt, currency);
    }

    /**
     * Forwards the nonce to buySurge, not buyCredits, so no product id is sent.
     */
    default Observable<PurchaseResult> buyDefaultCredits(String nonce) {
        return buySurge(nonce);
    }

    /**
     * Returns the same cached-account Observable that getCachedAccount gives.
     */
    default Observable<DynamicStoreData> getDynamicStore() {
        return getCachedAccount();
    }

    default Observable<RedeemedOffer> confirmOffer(int offerId) {
        return redeemOffer(offerId);
    }

    /**
     * Forwards to clearPurchaseCache and returns that call's Observable.
     */
    default Observable<Boolean> getCrashReporter() {
        return clearPurchaseCache();
    }

    /**
     * Each call builds a new CurrentSession around this Session, so no two calls return the same
     * object. The getters below all delegate here.
     */
    default CurrentSession getManager() {
        return new CurrentSession(this);
    }

    default CurrentSession getUser() {
        return getManager();
    }

    default CurrentSession getLogger() {
        return getManager();
    }

    default CurrentSession getProvider() {
        return getManager();
    }

    default CurrentSession manager() {
        return getManager();
    }

    default CurrentSession getStore() {
        return getManager();
    }

    default CurrentSession getState() {
        return getManager();
    }

    default CurrentSession getSessionSubject() {
        return getManager();
    }
}
