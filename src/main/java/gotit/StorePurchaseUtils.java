/*
 * Static helpers that run the credit purchase flows. Server calls run on io threads, deliver their
 * results on the main thread and are bound to the activity's lifecycle. buyCredits charges either
 * a chosen option or a default package. onPurchaseSucceeded records the purchase and shows a
 * thank-you dialog. On a server error, handleBuyCreditError acts on the error message. For a
 * missing payment method, requestPaymentTokenThenBuy fetches a token and launchBraintreeDropIn
 * collects a payment method. addPaymentMethod then stores the nonce, and its onDismiss runs
 * buyCredits again. purchaseCredits is a separate path whose errors go to handleAutoPaymentError.
 * Each dialog is skipped once the activity is destroyed.
 */
package gotit;

import android.app.Activity;
import android.content.Context;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseActivity;
import co.oblemex.android.screens.main.store.DynamicStoreActivity;
import co.oblemex.android.screens.main.store.OneTimeStaticStoreActivity;
import co.oblemex.android.screens.main.store.StaticStoreActivity;
import co.oblemex.support_libs.backend.http.UnsuccessfulRequestException;

import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.dropin.DropInResult;
import org.greenrobot.eventbus.EventBus;

public class StorePurchaseUtils {
  public static final Logger2 LOGGER = Logger2.create().tag("STORE").clearContext();

  public static void purchaseCredits(
    BaseActivity container,
    boolean isPreAuth,
    PurchaseOption option,
    Runnable onSuccess,
    Runnable onFailure
  ) {
    // The progress dialog opens before the request, and both the success and the error callback
    // close it.
    container.showProgressDialog(0, R.string.all_please_wait);
    ServiceLocator.getInstance()
      .getSession()
      .purchaseCredits(isPreAuth, option.getId())
      .map(ResponseToSuccessFunction.INSTANCE)
      .compose(container.bindToLifecycle())
      .compose(RxUtils.ioToMain())
      .subscribe(
        success -> {
          container.hideProgressDialog();
          // StoreUpdatedEvent is posted on both success and failure, so store listeners refresh
          // either way.
          EventBus.getDefault().post(new StoreUpdatedEvent());
          if (onSuccess != null) {
            onSuccess.run();
          }
          // The purchased flag is set after onSuccess runs, so onSuccess still sees the earlier
          // value.
          PaymentPreferences.setHasPurchased(true);
        },
        error -> {
          container.hideProgressDialog();
          EventBus.getDefault().post(new StoreUpdatedEvent());
          // Other error types only close the dialog: onFailure is not run and no message is shown.
          if (error instanceof UnsuccessfulRequestException) {
            handleAutoPaymentError(
              container,
              ((UnsuccessfulRequestException) error).errorBody,
              onFailure
            );
          }
        }
      );
  }

  public static void buyCredits(
    BaseActivity activity,
    PurchaseOption option,
    String nonce,
    Runnable onDismiss
  ) {
    activity.showProgressDialog(null, activity.getString(R.string.store_Purchasing));
    Boolean recordSurge = false;
    // With an option id, the purchase uses that id and the nonce; otherwise the default package is
    // bought with an empty argument, and the nonce affects only the logged payment label.
    if (option != null && !StringUtils.isEmpty(option.getId())) {
      ServiceLocator.getInstance()
        .getSession()
        .buyCredits(
          option.getId(),
          nonce
        ).map(ResponseToTokenFunction.INSTANCE)
        .compose(activity.bindToLifecycle())
        .compose(RxUtils.ioToMain())
        .subscribe(
          result -> {
            activity.hideProgressDialog();
            onPurchaseSucceeded(
              activity,
              option,
              result,
              onDismiss
            );
            // A non-empty nonce is labelled dynamic_braintree_store; a null or empty nonce is
            // labelled braintree_store.
            String paymentMethod =
              nonce != null && !"".equals(nonce)
                ? "dynamic_braintree_store"
                : "braintree_store";
            logPaymentMethod(
              activity,
              option.getId(),
              paymentMethod,
              Float.valueOf(option.getPrice().replace("$", ""))
            );
          },
          error -> {
            LOGGER.infoThrowable(error, "buyCredit");
            activity.hideProgressDialog();
            if (error instanceof UnsuccessfulRequestException) {
              handleBuyCreditError(
                activity,
                option,
                nonce,
                onDismiss,
                ((UnsuccessfulRequestException) error).errorBody
              );
            }
          }
        );
      // The analytics event is submitted right after subscribing, before the purchase result is
      // known; is_surge is always sent as false.
      AnalyticsManager.AnalyticsEvent eventBuyCredit = AnalyticsManager
        .getInstance()
        .newEvent("Buy Credit Information");
      eventBuyCredit.putAttribute("is_surge", recordSurge);
      eventBuyCredit.putAttribute("product_id", option.getId());
      eventBuyCredit.putAttribute("description", option.getDescription());
      eventBuyCredit.submit();
    } else {
      ServiceLocator.getInstance()
        .getSession()
        .buyDefaultCredits(
          ""
        ).map(ResponseToTokenFunction.INSTANCE)
        .compose(activity.bindToLifecycle())
        .compose(RxUtils.ioToMain())
        .subscribe(
          result -> {
            activity.hideProgressDialog();

            onPurchaseSucceeded(
              activity,
              null,
              result,
              onDismiss
            );
            String paymentMethod =
              nonce != null && !"".equals(nonce)
                ? "dynamic_braintree_store"
                : "braintree_store";
            logPaymentMethod(
              activity,
              option == null ? null : option.getId(),
              paymentMethod,
              option == null ? 0f : Float.valueOf(option.getPrice().replace("$", ""))
            );
          },
          error -> {
            // In this branch the error is handled before the progress dialog closes, which is the
            // opposite order from the option branch.
            if (error instanceof UnsuccessfulRequestException) {
              handleBuyCreditError(
                activity,
                option,
                nonce,
                onDismiss,
                ((UnsuccessfulRequestException) error).errorBody
              );
            }
            activity.hideProgressDialog();
            LOGGER.infoThrowable(error, "buyCreditDefault");
          }
        );
      AnalyticsManager.AnalyticsEvent eventBuyCredit = AnalyticsManager
        .getInstance()
        .newEvent("Buy Credit Information");
      eventBuyCredit.putAttribute("is_surge", recordSurge);
      eventBuyCredit.putAttribute("product_id", option == null ? null : option.getId());
      eventBuyCredit.putAttribute("description", option == null ? null : option.getDescription());
      eventBuyCredit.submit();
    }
  }

  public static void requestPaymentTokenThenBuy(
    BaseActivity activity,
    PurchaseOption option,
    String nonce,
    Runnable onDismiss
  ) {
    // The fetched token opens the drop-in. Its last argument is a callback that buys credits, and
    // that callback becomes addPaymentMethod's onDismiss, so the purchase is retried only after
    // the new payment method is stored.
    ServiceLocator
      .getInstance()
      .getSession()
      .fetchPaymentToken()
      .compose(activity.bindToLifecycle())
      .compose(RxUtils.ioToMain())
      .subscribe(
        success ->
          launchBraintreeDropIn(
            activity,
            option,
            success,
            () -> buyCredits(activity, option, nonce, onDismiss)
          ),
        error -> LOGGER.infoThrowable(error, "Error getPaymentToken")
      );
  }

  public static void launchBraintreeDropIn(
    BaseActivity activity,
    PurchaseOption option,
    String paymentToken,
    Runnable onDismiss
  ) {
    LOGGER.infoFormat("token received");
    // If the activity is already destroyed, the token is dropped and the flow ends here.
    if (activity.isActivityDestroyed()) {
      return;
    }

    // Request code 100 is checked again in the result callback so that only this drop-in's result
    // is handled.
    final int inAppDropInRequest = 100;
    DropInRequest dropInRequest = new DropInRequest()
      .clientToken(paymentToken)
      .disableGooglePayment();
    activity.startActivityWithResult(
      dropInRequest.getIntent(activity),
      inAppDropInRequest,
      (requestCode, resultCode, data) -> {
        LOGGER.infoFormat(
          "response from braintree: %s  %s",
          resultCode,
          data
        );
        // Any result other than RESULT_OK, such as the user cancelling, ends the flow without
        // further action.
        if (requestCode == inAppDropInRequest && resultCode == Activity.RESULT_OK) {
          DropInResult result = data.getParcelableExtra(DropInResult.EXTRA_DROP_IN_RESULT);
          String nonce = result.getPaymentMethodNonce().getNonce();
          String paymentMethodType = result.getPaymentMethodType().getCanonicalName();
          LOGGER.infoFormat(
            "payment info: type: %s",
            paymentMethodType
          );
          // The stored method type is what showPurchaseError later compares with "venmo" and what
          // logPaymentMethod prints.
          PaymentPreferences.setPaymentMethod(paymentMethodType);
          // An empty nonce stops the flow before the payment method is added.
          if (!StringUtils.isEmpty(nonce)) {
            addPaymentMethod(
              activity,
              option,
              nonce,
              onDismiss
            );
          }
        }
      }
    );
  }

  public static void showRetryPaymentDialog(
    BaseActivity activity,
    PurchaseOption option,
    String nonce,
    Runnable onDismiss
  ) {
    if (activity.isActivityDestroyed()) {
      return;
    }
    AlertDialogBuilder
      .from(activity)
      .setTitle(R.string.store_Transaction_failed_title)
      .setMessage(R.string.purchase_unknown_error_message)
      .setPositiveButton(
        R.string.all_ok,
        (dialog, which) ->
          requestPaymentTokenThenBuy(activity, option, nonce, onDismiss)
      )
      .show();
  }

  /**
   * Parses the error body as JSON. A "missing braintree payment method" message, compared ignoring
   * case, runs onFailure when one is given; any other message is shown in a dialog.
   */
  public static void handleAutoPaymentError(
    BaseActivity activity,
    String error,
    Runnable onFailure
  ) {
    ErrorResponse response = JsonParser.fromJson(error, ErrorResponse.class);
    String message = response.error.message;
    LOGGER.debugFormat("onAutoPaymentError: %s", message);
    if ("missing braintree payment method".equalsIgnoreCase(message)) {
      if (onFailure != null) {
        onFailure.run();
      }
    } else {
      if (activity.isActivityDestroyed()) {
        return;
      }
      AlertDialogBuilder
        .from(activity)
        .setTitle(R.string.store_Transaction_failed_title)
        .setMessage(message)
        .setPositiveButton(R.string.all_ok, null)
        .show();
    }
  }

  public static void handleBuyCreditError(
    BaseActivity activity,
    PurchaseOption option,
    String nonce,
    Runnable onDismiss,
    String error
  ) {
    // Compares the server message ignoring case and handles three cases: a missing payment method
    // restarts the token and drop-in flow, "transaction failed" shows the purchase error, and an
    // invalid payment method offers a retry. Any other message is ignored without a dialog.
    ErrorResponse response = JsonParser.fromJson(error, ErrorResponse.class);
    String message = response.error.message;
    if ("missing braintree payment method".equalsIgnoreCase(message)) {
      requestPaymentTokenThenBuy(activity, option, nonce, onDismiss);
    } else if ("transaction failed".equalsIgnoreCase(message)) {
      showPurchaseError(activity);
    } else if ("invalid braintree payment method".equalsIgnoreCase(message)) {
      showRetryPaymentDialog(activity, option, nonce, onDismiss);
    }
  }

  public static void logPaymentMethod(
    Context context,
    String productId,
    String storeType,
    float price
  ) {
    // Logs the payment method saved by launchBraintreeDropIn.
    String paymentMethod = PaymentPreferences.getPaymentMethod();
    LOGGER.infoFormat("paymentMethod :" + paymentMethod);
  }

  public static void onPurchaseSucceeded(
    BaseActivity activity,
    PurchaseOption option,
    PurchaseResult result,
    Runnable onDismiss
  ) {
    // The purchased flag and the store event are updated before the destroyed check, so they
    // change even when no dialog can be shown.
    PaymentPreferences.setHasPurchased(true);
    EventBus.getDefault().post(new StoreUpdatedEvent());
    // DynamicStoreActivity is reported as "dynamic", StaticStoreActivity or
    // OneTimeStaticStoreActivity as "modal", and any other activity as "tab".
    String type = activity instanceof DynamicStoreActivity
      ? "dynamic"
      : (activity instanceof StaticStoreActivity) ||
      activity instanceof OneTimeStaticStoreActivity
      ? "modal"
      : "tab";

    // A default-package purchase has no option, so no Purchase Credits event is sent for it.
    if (option != null) {
      AnalyticsManager.AnalyticsEvent eventPurchase = AnalyticsManager
        .getInstance()
        .newEvent("Purchase Credits");
      eventPurchase.putAttribute("credits", result.getCredits());
      eventPurchase.putAttribute("method", "braintree-payment");
      eventPurchase.putAttribute("purchase_tier", option.getId());
      eventPurchase.putAttribute("purchase_from", "popup");
      eventPurchase.putAttribute("type", type);
      eventPurchase.submit();
    }

    if (activity.isActivityDestroyed()) {
      return;
    }

    AlertDialogBuilder
      .from(activity)
      .setTitle(R.string.store_Thank_you_after_purchase_title)
      .setMessage(R.string.store_Thank_you_after_purchase_message)
      .setPositiveButton(R.string.all_ok, null)
      .show()
      .setOnDismissListener(
        dialog -> {
          if (onDismiss != null) {
            onDismiss.run();
          }
        }
      );
  }

  /**
   * Returns its argument unchanged so it can sit inside a map step; as a side effect it refreshes
   * the store and ignores any exception that refresh throws.
   */
  public static <T> T passThrough(T obj) {
    try {
      ServiceLocator.getInstance().getSession().getStore().refresh();
    } catch (Exception ignore) {
    }

    return obj;
  }

  /**
   * Offers to buy sessions with the server's message; OK buys the option (the default package
   * when there is none) with the given nonce.
   */
  public static void showPurchaseDialog(
    BaseActivity activity,
    PurchaseOption option,
    String nonce,
    Runnable onDismiss,
    String message
  ) {
    // Cancel closes the dialog without starting a purchase.
    AlertDialogBuilder.with(activity)
      .setTitle(R.string.store_Confirm_purchase_title)
      .setMessage(message)
      .setPositiveButton(R.string.all_ok, (dialog, which) -> buyCredits(activity, option, nonce, onDismiss))
      .setNegativeButton(R.string.all_cancel, null)
      .show();
  }

  public static void showPurchaseError(BaseActivity activity) {
    if (activity.isActivityDestroyed()) {
      return;
    }

    // The stored payment method is compared ignoring case, and the dialog text depends on whether
    // it is Venmo.
    boolean venmo = "venmo".equalsIgnoreCase(PaymentPreferences.getPaymentMethod());

    AlertDialogBuilder
      .from(activity)
      .setTitle(R.string.store_Transaction_failed_title)
      .setMessage(
        venmo
          ? R.string.purchase_transaction_error_message_venmo
          : R.string.purchase_transaction_error_message_other
      )
      .setNegativeButton(
        R.string.ask_need_help,
        (dialog, which) -> {
          // The help button opens a feedback email instead of retrying the purchase.
          AppRatingHelper.sendFeedbackEmail(
            activity,
            "support@sample-app.example",
            "Sample App Purchase Error Feedback"
          );
        }
      )
      .setPositiveButton(R.string.all_ok, null).show();
  }


  public static void addPaymentMethod(
    BaseActivity activity,
    PurchaseOption option,
    String token,
    Runnable onDismiss
  ) {
    // The nonce from the drop-in is sent here as the token argument.
    ServiceLocator
      .getInstance()
      .getSession()
      .addPaymentMethod(token, 1)
      .compose(activity.bindToLifecycle())
      .compose(RxUtils.ioToMain())
      .subscribe(
        session -> {
          // On success, onDismiss runs; in the drop-in flow that is the buyCredits retry.
          if (onDismiss != null) {
            onDismiss.run();
          }
        },
        error -> {
          LOGGER.infoThrowable(error, "addPaymentMethod");
          if (error instanceof UnsuccessfulRequestException) {
            // The token is passed on as the nonce, so a repeated missing-payment-method error
            // starts the token and drop-in flow again.
            handleBuyCreditError(
              activity,
              option,
              token,
              onDismiss,
              ((UnsuccessfulRequestException) error).errorBody
            );
          }
        }
      );
  }
}
