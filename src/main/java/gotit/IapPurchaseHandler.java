package gotit;

import android.content.Context;

import co.oblemex.android.R;
import co.oblemex.android.backend.iap.IabHelper;
import co.oblemex.android.screens.a_base.BaseActivity;
import co.oblemex.android.screens.webview.WebviewActivity;
import co.oblemex.support_libs.backend.http.UnsuccessfulRequestException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

public class IapPurchaseHandler implements UrlHandler {
	/**
	 * Shared by every step, including the asynchronous callbacks, so all purchase log lines carry
	 * the same IAP tag.
	 */
	public static final Logger2 logger =
			Logger2.create().tag("IAP").clearContext();

	@Override
	public boolean handleDeepLink(final Context context, String referrer, String url) {
		// Any other URL returns false; a matching URL returns true even when no purchase flow is
		// started.
		if (url.startsWith("gotit://webview/purchase_iap")) {
			final String productId = UrlParams.getQueryParameter(url, "product_id");
			final String type = UrlParams.getQueryParameter(url, "type");
			// Assumes a signed-in user, because the store value is cast to User and dereferenced
			// without a null check.
			User currentUser =
					(User) ServiceLocator.getInstance().getAccountRepository().getUserStore().getValue();
			// The payload joins the user id and the product id, so user 42 buying consumable_x
			// gives "42-consumable_x".
			final String payload = currentUser.getId() + "-" + productId;
			logger.infoFormat("payload = %s", payload);
			// The flow launches only when setup has finished and no other async billing operation
			// is running; otherwise the link is consumed with nothing shown.
			if (BillingManager.getInstance().isSetupDone() &&
					!BillingManager.getInstance().isAsyncInProgress()) {
				// Requires the context to be a BaseActivity; the cast throws ClassCastException
				// otherwise.
				final BaseActivity activity = (BaseActivity) context;
				try {
					BillingManager.getInstance().launchPurchaseFlow(activity, productId, 1453,
						(result, info) -> {
							handlePurchaseResult(activity, productId, result,
									info, type);
							logger.infoFormat("IAP launch purchase flow done");
						}, payload);
				} catch (IabHelper.IabAsyncInProgressException e) {
					// If another async operation is in progress at launch time, the failure is
					// tracked and logged, and no purchase starts.
					trackIapStatus("failure", productId, e.getMessage());
					logger.infoThrowable(e, "launchPurchaseFlow");
				}
			}
			return true;
		}
		return false;
	}

	public final void handlePurchaseResult(final BaseActivity activity,
									  String productId, IabResult result, Purchase info, String type) {
		// Failed results go to onPurchaseFail, which acts only on response code 7; successful
		// results go to consumePurchase.
		if (result.isFailure()) {
			trackIapStatus("failure", productId, result.getMessage());
			onPurchaseFail(activity, productId, result, info, type);
		} else {
			consumePurchase(activity, productId, result, info, type);
		}
	}

	public final void consumePurchase(final BaseActivity activity,
								 final String productId,
								 final IabResult result,
								 final Purchase info,
								 final String type) {
		String sku = info.getSku();
		// Only SKUs starting with "consumable" continue; a successful purchase of any other SKU
		// ends here with no unlock, no tracking and no dialog.
		if (StringUtils.isEmpty(sku) || !sku.startsWith("consumable")) {
			return;
		}

		logger.infoFormat("id %s, token %s", productId, info.getToken());

		// Shown before the async query; the unlockFeatureWithRetry callbacks hide it, and the
		// catch below hides it if the query cannot start.
		activity.showProgressDialog(0, R.string.all_please_wait);
		try {
			// Refreshes the inventory for this product alone so that unlockFeature can read its
			// SkuDetails price.
			BillingManager.getInstance().queryInventoryAsync(true, Collections.singletonList(productId),
					null,
					(result1, inventory) -> unlockFeature(activity, productId,
							type, inventory, info));
		} catch (IabHelper.IabAsyncInProgressException e) {
			trackIapStatus("failure", productId, e.getMessage());
			e.printStackTrace();
			activity.hideProgressDialog();
		}
	}

	public void trackIapStatus(String trackingStatus, String inProductId,
			String inError) {
		// Only the exact strings "success" and "failure" submit a debug_iap event; failure also
		// records the error, and any other status sends nothing.
		if (trackingStatus.equals("success")) {
			AnalyticsManager.AnalyticsEvent event =
					AnalyticsManager.getInstance()
					.newEvent("debug_iap");
			event.putAttribute("product", inProductId);
			event.putAttribute("status", trackingStatus);
			event.submit();
		} else if (trackingStatus.equals("failure")) {
			AnalyticsManager.AnalyticsEvent event =
					AnalyticsManager.getInstance()
					.newEvent("debug_iap");
			event.putAttribute("error", inError);
			event.putAttribute("product", inProductId);
			event.putAttribute("status", trackingStatus);
			event.submit();
		}
	}

	public void trackIapStatusWithReceipt(String trackingStatus,
			String inProductId, String receipt,
			String response, String inError) {
		// Follows the same status rule as trackIapStatus, but submits a separate event that also
		// carries the purchase token as receipt and the server response text.
		if (trackingStatus.equals("success")) {
			AnalyticsManager.AnalyticsEvent event =
					AnalyticsManager.getInstance()
					.newEvent("debug_iap_exampleapp_api");
			event.putAttribute("product", inProductId);
			event.putAttribute("receipt", receipt);
			event.putAttribute("status", trackingStatus);
			event.putAttribute("response", response);
			event.submit();
		} else if (trackingStatus.equals("failure")) {
			AnalyticsManager.AnalyticsEvent event =
					AnalyticsManager.getInstance()
					.newEvent("debug_iap_exampleapp_api");
			event.putAttribute("product", inProductId);
			event.putAttribute("receipt", receipt);
			event.putAttribute("status", trackingStatus);
			event.putAttribute("error", inError);
			event.putAttribute("response", response);
			event.submit();
		}
	}


	public void unlockFeature(final BaseActivity activity,
							  String productId,
							  String type,
							  final Inventory inventory,
							  final Purchase info) {
		// Starts the server unlock as attempt 1; unlockFeatureWithRetry counts up from here.
		unlockFeatureWithRetry(activity, productId, type, inventory,
				info, 1);
	}

	/**
	 * Each attempt makes a fresh purchaseIap request, and transient failures call this method
	 * again with tryCount + 1. Counts 1, 2 and 3 therefore allow at most three requests before the
	 * dialog is hidden.
	 */
	public final void unlockFeatureWithRetry(final BaseActivity activity,
										final String productId,
										final String type,
										final Inventory inventory,
										final Purchase info,
										final int tryCount) {
		logger.infoFormat("unlock feature: %s %s %s", productId, info.getToken(),
				info.getSku());
		SkuDetails skuDetails = inventory.getSkuDetails(productId);
		// A product missing from the inventory sends an empty price string to both the server and
		// fetchPrice.
		final String price =
				skuDetails != null ? skuDetails.getPrice() : "";
		ServiceLocator.getInstance().getSession()
				.purchaseIap(productId, info.getToken(), price)
				.compose(RxUtils.ioToMain())
				.subscribe(unlockResponse -> {
					// The two listed nonconsumable SKUs are never consumed. Every other SKU is
					// consumed only after the server has accepted the token, and the consume
					// result is tracked as success or failure.
					if(!info.getSku().equals(
							"nonconsumable_test_power_pack_act_unlock") &&
							!info.getSku().equals(
									"nonconsumable_test_prep_sat_unlock")) {
						//consume the consumable product
						try {
							BillingManager.getInstance().consumeAsync(info,
									(purchase, result) -> {
										if(result.isSuccess()) {
											trackIapStatus("success", productId, "");
										} else {
											trackIapStatus("failure", productId, result.getMessage());
										}
									});

						} catch (IabHelper.IabAsyncInProgressException e) {
							logger.infoThrowable(e, "consume sku: %s", info.getSku());
							trackIapStatus("failure", productId,
									e.getMessage());
						}
					}
					// Serializes the server response with Gson so the analytics event records it
					// as text.
					String response = new com.google.gson.Gson()
							.toJson(unlockResponse);
					trackIapStatusWithReceipt("success",
							productId,
							info.getToken(), response, "");
					// Posted for every accepted unlock, whether or not the consume step started.
					EventBus.getDefault().post(new PurchaseEvent());
					logger.infoFormat("unlock feature %s finish", productId);
					if(activity != null) {
						activity.hideProgressDialog();
					}
					AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance()
							.newEvent("IAP Purchased");
					event.putAttribute("product", info.getSku());
					event.putAttribute("receipt", info.getToken());
					event.submit();
					// A type of "tab" in any case selects the media source iap_store; anything
					// else, including null, selects dynamic_iap_store.
					if("tab".equalsIgnoreCase(type)) {
						fetchPrice(activity, info.getSku(), "iap_store",
								price, "Google IAP");
					} else {
						fetchPrice(activity, info.getSku(),
								"dynamic_iap_store",
								price, "Google IAP");
					}
					// Opens the returned URL in a webview only when the server action type is
					// webview_modal in any case and an activity exists.
					if(unlockResponse.getAction() != null &&
							"webview_modal".equalsIgnoreCase(
									unlockResponse.getAction().getType())
							&& activity != null) {
						activity.startActivity(
								WebviewActivity.createWebviewIntent(
										activity, unlockResponse
												.getAction().getUrl()));
					}

					// The refresh result is discarded, and its errors are only printed.
					ServiceLocator.getInstance().getSession()
							.refresh()
							.compose(RxUtils.computeToMain())
							.subscribe(response1 -> {

							},
							throwable -> throwable.printStackTrace());
				}, error -> {
					logger.infoThrowable(error, "unlock feature");
					if(error instanceof UnsuccessfulRequestException) {
						UnsuccessfulRequestException ex =
								(UnsuccessfulRequestException) error;
						trackIapStatusWithReceipt("failure",
								productId, info.getToken(),
								ex.toString(),
								"UnsuccessfulRequestException");
						// Only status 500 and above retries. For example, a 503 on attempt 3 fails
						// the 3 < 3 check and just hides the dialog, while a 4xx hides it at once.
						if(ex.statusCode >= 500) {
							if(tryCount < 3) {
								unlockFeatureWithRetry(activity,
										productId, type,
										inventory, info,
										tryCount + 1);
							} else if(activity != null){
								activity.hideProgressDialog();
							}
						} else {
							if(activity != null){
								activity.hideProgressDialog();
							}
						}
					} else {
						trackIapStatusWithReceipt("failure",
								productId, info.getToken(),
								error.toString(),
								"UnsuccessfulRequestException");
						// IOExceptions retry like 5xx responses; any other error type hides the
						// dialog without retrying.
						if(error instanceof IOException) {
							if(tryCount < 3) {
								unlockFeatureWithRetry(activity,
										productId, type,
										inventory, info,
										tryCount + 1);
							} else if(activity != null){
								activity.hideProgressDialog();
							}
						} else {
							if(activity != null){
								activity.hideProgressDialog();
							}
						}
					}
				});
	}

	public final void onPurchaseFail(final BaseActivity activity,
			String productId, IabResult result, final Purchase info,
			final String type) {
		logger.infoFormat("onIAPFail: productId = %s", productId);
		// Only response code 7 continues; every other failure is logged, and the flow ends without
		// showing a dialog.
		if(result.getResponseCode() != 7) {
			logger.infoFormat("onIAP Fail: not owned: %s - %s",
					result.getResponseCode(),
					result.getMessage());
			return;
		}
		activity.showProgressDialog(0, R.string.all_please_wait);
		// Products with the nonconsumable prefix are unlocked from the purchase already in the
		// inventory; all others go to the consumable cleanup below.
		if(productId.startsWith("nonconsumable")) {
			try {
				BillingManager.getInstance().queryInventoryAsync(true,
						Collections.singletonList(productId),
						null,
					(result1, inventory) -> {
						// Only the two hard-coded SKUs are unlocked, using the purchase record
						// from the fresh inventory instead of the failed result's info.
						if ("nonconsumable_test_power_pack_act_unlock"
								.equals(productId) ||
								"nonconsumable_test_prep_sat_unlock"
										.equals(productId)) {
							logger.infoFormat("do unlock feature: %s",
									productId, inventory.getPurchase(productId)
									.getToken());
							unlockFeature(activity, productId,
									type, inventory,
									inventory.getPurchase(productId));
						} else {
							logger.infoFormat("Don't know product ID, " +
									"dismiss progress dialog");
							activity.hideProgressDialog();
						}
					});
			} catch (IabHelper.IabAsyncInProgressException e) {
				activity.hideProgressDialog();
				logger.infoThrowable(e, "query inventory product");
			}

		} else {
			logger.infoFormat("consumable product");
			try {
				// Passes no product list and walks getAllPurchases(), consuming every owned
				// purchase whose SKU starts with "consumable"; nothing is unlocked in this branch.
				BillingManager.getInstance().queryInventoryAsync(true, null, null,
					(result12, inventory) -> {
						List<Purchase> list = inventory.getAllPurchases();
						if(!CollectionUtils.isEmpty(list)) {
							List<Purchase> consumableSkus =
									new ArrayList<>();
							for (Purchase p : list) {
								logger.infoFormat("SKU: %s",
										p.getSku());
								if (p.getSku().startsWith("consumable")) {
									consumableSkus.add(p);
								}
							}
							if (!consumableSkus.isEmpty()) {
								try {
									// No listener is passed, so consume results are neither
									// tracked nor awaited before the dialog closes.
									BillingManager.getInstance()
											.consumeMultiAsync(consumableSkus,
													null);
								} catch (IabHelper
										.IabAsyncInProgressException e) {
									logger.infoThrowable(e,
											"consumeAsync");
								}
							} else {
								logger.infoFormat("No SKU");
							}
							activity.hideProgressDialog();
						} else {
							activity.hideProgressDialog();
						}
					});
			} catch (IabHelper.IabAsyncInProgressException e) {
				activity.hideProgressDialog();
				logger.infoThrowable(e, "queryInventoryAsync");
			}
		}
	}

	// Queries the product's details and parses its price; the parsed value is not used.
	public final void fetchPrice(Context inContext, final String inProductId,
							String mediaSource, String localPrice,
							String paymentSystem) {
		// Runs its own inventory query for the SKU; if another async billing call is in progress,
		// the exception is only printed.
		try {
			BillingManager.getInstance().queryInventoryAsync(true,
					Arrays.asList(inProductId), null,
				(result, inventory) -> {
					SkuDetails skuDetails =
							inventory.getSkuDetails(inProductId);
					Float.valueOf(StringUtils.toNumericString(
							skuDetails.getPriceAmount())).floatValue();
				}
			);
		} catch (IabHelper.IabAsyncInProgressException e) {
			e.printStackTrace();
		}
	}
}
