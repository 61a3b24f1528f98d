/*
 * Implements Session operations as Observables that wrap blocking ApiClient2 calls in
 * RxUtils.fromCallable. Server results are mirrored in ServerEvents: slot 0 holds surge info, and
 * slot 1 is written with the in-app message, cleared by clearPurchaseCache and read back as
 * DynamicStoreData. Surge info is also saved as JSON in PaymentPreferences, so getSurgeInfo can
 * restore slot 0 when it is empty. Several side writes, such as saving the user or preferences,
 * run on their own subscriptions with errors ignored, so they do not affect the returned value.
 */
package gotit;

import okhttp3.FormBody;
import io.reactivex.Observable;

public class PaymentRepository implements Session {
    public final static Logger2 LOG = Logger2.builder().tag("PurchaseRepo").build();

    @Override
    public Observable<UnlockFeatureResponse> unlockFeature(String productId, String receipt, String currency) {
        return RxUtils.fromCallable(() -> {
            // Unlock on server
            UnlockFeatureResponse result = ApiClient2.post("/payment/unlock_feature",
                    new FormBody.Builder()
                            .add("product_id", productId)
                            .add("receipt", receipt)
                            .add("currency", currency)
                            .build(), UnlockFeatureResponse.class);
            // Only a non-null response that carries unlock data updates the stored user. Otherwise
            // the response is returned without touching the user.
            if (result != null && result.getUnlockData() != null) {
                // Update the local user
                User u = ServiceLocator.getInstance().getAccountRepository().getUser().blockingFirst();
                // Mutates the user obtained through blockingFirst, then saves it without waiting
                // for the result; save errors are swallowed.
                u.setUnlockData(result.getUnlockData());
                ServiceLocator.getInstance().getAccountRepository().saveUser(u).compose(RxUtils.computeToMain())
                        .subscribe((saved) -> {}, (error) -> {});
            }
            return result;
        });
    }

    @Override
    public Observable<Boolean> fetchSurgeInfo() {
        return RxUtils.fromCallable(() -> {
            // There is no null check, so a null response makes info.getUser() throw inside the
            // callable.
            SessionManager info = ApiClient2.get("/questions/surgeinfo", SessionManager.class, new Object[0]);
            if (info.getUser() != null) {
                // This save blocks, so the user is stored before any event below is posted.
                ServiceLocator.getInstance().getAccountRepository().saveUser(info.getUser()).blockingFirst();
            }
            if (info.getInAppMessage() != null && !FeatureFlags.suppressInAppMessages()) {
                // Non-empty message text takes priority over the type: the message is stored in
                // slot 1 and InAppMessageEvent is posted. Otherwise the action_modal,
                // webview_modal and survey types (matched case-insensitively) all post the same
                // ActionModalEvent, and any other type posts nothing.
                if (!StringUtils.isEmpty((CharSequence) info.getInAppMessage().getMessage())) {
                    // Set the in-app message.
                    ServerEvents.put(1, info.getInAppMessage());
                    EventBusHelper.getInstance().post(new InAppMessageEvent());
                } else if ("action_modal".equalsIgnoreCase(info.getInAppMessage().getType())) {
                    EventBusHelper.getInstance().post(new ActionModalEvent(info.getInAppMessage()));
                } else if ("webview_modal".equalsIgnoreCase(info.getInAppMessage().getType())) {
                    EventBusHelper.getInstance().post(new ActionModalEvent(info.getInAppMessage()));
                } else if ("survey".equalsIgnoreCase(info.getInAppMessage().getType())) {
                    EventBusHelper.getInstance().post(new ActionModalEvent(info.getInAppMessage()));
                }
            }
            // Cache the surge info locally.
            ServerEvents.put(0, info);
            // Persists the JSON and surge id in a separate fire-and-forget stream so getSurgeInfo
            // can later rebuild slot 0. The outer stream emits true whether or not this write
            // succeeds.
            RxUtils.fromCallable(() -> {
                PaymentPreferences.setSurgeInfo(JsonParser.toJson(info, SessionManager.class));
                NotificationStore.setSurgeId("" + info.getSurgeId());
                return true;
            }).compose(RxUtils.computeToMain()).subscribe((saved) -> {}, (error) -> {});
            return true;
        });
    }

    @Override
    public Observable<String> getPaymentToken() {
        return RxUtils.fromCallable(() -> {
            // Reuses a non-empty stored token. Only when none is stored is one fetched and saved,
            // so later calls skip the network.
            if (!StringUtils.isEmpty((CharSequence) PaymentPreferences.getPaymentToken())) {
                return PaymentPreferences.getPaymentToken();
            } else {
                ClientTokenResponse data = ApiClient2.get("/payment/clienttoken", ClientTokenResponse.class, new Object[0]);
                PaymentPreferences.setPaymentToken(data.token);
                LOG.infoFormat("Payment token = %s", "<redacted>");
                return data.token;
            }
        });
    }

    @Override
    public Observable<Boolean> clearPurchaseCache() {
        return RxUtils.fromCallable(() -> {
            // Empties slot 1, after which getCachedAccount fails until something is put there
            // again.
            ServerEvents.put(1, null);
            return true;
        });
    }

    @Override
    public Observable<PaymentMethodsResponse> getPaymentMethods() {
        return RxUtils.fromCallable(() -> {
            return ApiClient2.get("/payment/methods", PaymentMethodsResponse.class, new Object[0]);
        });
    }

    @Override
    public Observable<PurchaseResult> buyCredits(String productId, String storefrontNonce) {
        // A null storefront nonce is posted as an empty string.
        return RxUtils.fromCallable(() -> ApiClient2.post("/payment/buycredit",
                new FormBody.Builder()
                        .add("product_id", productId)
                        .add("storefront_nonce", storefrontNonce != null ? storefrontNonce : "")
                        .build(), PurchaseResult.class));
    }

    @Override
    public Observable<PurchaseResult> buySurge(String nonce) {
        return RxUtils.fromCallable(() -> (PurchaseResult) ApiClient2.post("/payment/surge",
                new FormBody.Builder()
                        .add("nonce", nonce)
                        .build(), PurchaseResult.class));
    }

    @Override
    public Observable<Boolean> setAutoRenew(boolean enabled, String productId) {
        return RxUtils.fromCallable(() -> {
            // enabled is sent as "1" or "0". The raw response is discarded and true is emitted.
            ApiClient2.postRaw("/payment/auto", new FormBody.Builder()
                    .add("enabled", enabled ? "1" : "0")
                    .add("product_id", productId)
                    .build());
            return true;
        });
    }

    @Override
    public Observable<String> setDefaultPaymentMethod(String nonce, int makeDefault) {
        // Emits the raw response text from postRaw; makeDefault is sent as its decimal string.
        return RxUtils.fromCallable(() -> ApiClient2.postRaw("/payment/method", new FormBody.Builder()
                .add("nonce", nonce)
                .add("make_default", String.valueOf(makeDefault))
                .build()));
    }

    @Override
    public Observable<DynamicStoreData> getCachedAccount() {
        return RxUtils.fromCallable(() -> {
            DynamicStoreData result = ServerEvents.get(1, null);
            // An empty slot 1 fails the stream with a bare RuntimeException instead of emitting a
            // value.
            if (result == null) {
                throw new RuntimeException();
            } else {
                return result;
            }
        });
    }

    @Override
    public Observable<RedeemedOffer> redeemOffer(int offerId) {
        return RxUtils.fromCallable(() -> {
            ApiResponse result = ApiClient2.post("/offers/redeem", new FormBody.Builder()
                    .add("offer_id", String.valueOf(offerId))
                    .build(), RedeemOfferResponse.class);
            // Emits the response data cast to RedeemedOffer only on success; any other response
            // throws IllegalStateException.
            if (result.isSuccess()) {
                return (RedeemedOffer) result.getData();
            } else {
                throw new IllegalStateException("Data is not success");
            }
        });
    }

    @Override
    public Observable<SessionManager> getSurgeInfo() {
        return RxUtils.fromCallable(() -> {
            SessionManager info = ServerEvents.get(0, null);
            // On a memory miss, parses the persisted JSON and fails when nothing was stored.
            if (info == null) {
                String json = PaymentPreferences.getSurgeInfo();
                if (StringUtils.isEmpty((CharSequence) json)) {
                    throw new RuntimeException("No surge info");
                }
                info = JsonParser.fromJson(json, SessionManager.class);
                // Put back, so other components can get a hold of it.
                ServerEvents.put(0, info);
            }

            return info;
        });
    }
}
