/*
 * Drives the settings screen. On creation it shows the app version and the user's details, and
 * each row click opens another screen, starts an external action, restores purchases or logs out.
 * Restoring is a chain of callbacks: check that billing is available, query owned purchases, keep
 * those whose SKU has the nonconsumable prefix, query their SKU details, then send one restore
 * request per matched pair and merge them so a single dialog reports the result. Logout goes
 * through the account repository and restarts at the splash screen whether it succeeds or fails.
 */
package co.oblemex.android.screens.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;
import co.oblemex.android.backend.iap.IabHelper;
import co.oblemex.android.screens.a_base.BaseActivity;
import co.oblemex.android.screens.privacy.PrivacyActivity;
import co.oblemex.android.screens.promocode.PromoCodeActivity;
import co.oblemex.android.screens.splash.SplashActivity;

import gotit.UnlockFeatureResponse;
import gotit.AlertDialogBuilder;
import gotit.AnalyticsManager;
import gotit.AppRatingHelper;
import gotit.BillingManager;
import gotit.CollectionUtils;
import gotit.DeviceInfo;
import gotit.FeatureFlags;
import gotit.Logger2;
import gotit.Purchase;
import gotit.RxUtils;
import gotit.ServiceLocator;
import gotit.SkuDetails;
import gotit.StringUtils;
import gotit.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import io.reactivex.Observable;

public class SettingsActivity extends BaseActivity {
	/**
	 * Shared logger for this screen; the restore flow uses it to record a billing query that could
	 * not start.
	 */
	public static final Logger2 tracker = Logger2.create().tag("Setting").clearContext();

	@BindView(R.id.text_version)
	public TextView textViewVersion;
	@BindView(R.id.image_user_info)
	public ImageView mImageUserInfo;
	@BindView(R.id.text_user_email)
	public TextView mTextViewUserInfo;
	@BindView(R.id.layout_change_password)
	public View mLayoutChangePassword;
	@BindView(R.id.layout_promo)
	public View mLayoutPromo;

	/**
	 * Besides the version label it refreshes the user row, so the single call from onCreate sets
	 * up both.
	 */
	public final void updateVersionText() {
		textViewVersion.setText("Version " + DeviceInfo.getAppVersion());
		refreshUserInfo();
	}

	@OnClick(R.id.layout_change_password)
	public void onChangePasswordClick() {
		startActivity(ChangePasswordActivity.getStartIntent(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		ButterKnife.bind(this);
		setupActionBar();

		updateVersionText();
		AnalyticsManager.getInstance().newEvent("View Me");
	}

	@OnClick(R.id.layout_privacy)
	public void onPrivacyClicked() {
		openActivity(PrivacyActivity.class, new Serializable[0]);
	}

	@OnClick(R.id.layout_promo)
	public void onPromoCodeClicked() {
		openActivity(PromoCodeActivity.class, new Serializable[0]);
	}

	@OnClick(R.id.layout_send_feedback)
	public void onSendFeedbackClicked() {
		AppRatingHelper.sendFeedback(this);
	}

	@OnClick(R.id.layout_rate)
	public void onRateAppClicked() {
		AppRatingHelper.showRateDialog(this, "", "Me Tab");
	}

	@OnClick(R.id.layout_facebook)
	public void onFacebookClicked() {
		User user = (User) ServiceLocator.getInstance().getAccountRepository().currentUser().blockingGet();
		AnalyticsManager.getInstance().newEvent("Tap FB Like").submit();

		try {
			// getPackageInfo throws when the Facebook app is not installed, which sends control to
			// the catch branch so the page opens in a browser instead. The catch also covers a
			// failing startActivity for the app link.
			this.getPackageManager().getPackageInfo("com.facebook.katana", 0);
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000000"));
			startActivity(i);
		} catch (Exception e) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://facebook-page.example/"));
			startActivity(browserIntent);
		}

		// The share event is recorded after whichever intent was started.
		AnalyticsManager.AnalyticsEvent shareEvent = AnalyticsManager.getInstance().newEvent("Share App");
		shareEvent.putAttribute("channel", "facebook");
		shareEvent.putAttribute("textStatus", "completed");
		shareEvent.submit();
	}

	@OnClick(R.id.layout_restore)
	public void onRestoreFeatureByIAPClicked() {
		if (!BillingManager.getInstance().isBillingAvailable()) {
			// Play store is not available => CANT restore
			AlertDialogBuilder.from(this)
					.title(R.string.all_oops)
					.message(R.string.setting_restore_error_No_Play_store_message)
					.positiveButton(R.string.all_ok, null)
					.show();
			return;
		}

		// The loading indicator is hidden when no purchases are found, and when the merged restore
		// completes or fails.
		showLoading(0, R.string.all_please_wait);
		try {
			/* First of all, query all purchased item in current app */
			BillingManager.getInstance().queryPurchases((result, inventory) -> {
				if (CollectionUtils.isEmpty(inventory.getAllPurchases())) {
					// => Have play store, but don't have any purchased items
					hideLoading();
					AlertDialogBuilder.from(SettingsActivity.this)
							.message(R.string.setting_restore_error_No_item_message)
							.positiveButton(R.string.all_ok, null)
							.show();
					return;
				}

				// Collect the non-consumable purchases and their SKUs
				List<Purchase> inappPurchaseHistory = new ArrayList<>();
				List<String> inappSKUs = new ArrayList<>();
				for (Purchase purchase : inventory.getAllPurchases()) {
					// Only SKUs with the nonconsumable prefix are restored; for example, if the
					// purchases have SKUs nonconsumable_a and sub_b, only the first is kept and
					// each list holds one entry.
					if (purchase.getSku().startsWith("nonconsumable")) {
						inappPurchaseHistory.add(purchase);
						inappSKUs.add(purchase.getSku());
					}
				}

				// now we have list inappSKUs, just get the real detail
				try {
					// The details query covers only the collected SKUs, and its callback applies
					// the same prefix filter to the returned inventory's purchases.
					BillingManager.getInstance().querySkuDetails(true, inappSKUs, null, (result2, inventory2) -> {
						List<SkuDetails> skuDetailsList = new ArrayList<>();
						for (Purchase purchase : inventory2.getAllPurchases()) {
							if (purchase.getSku().startsWith("nonconsumable"))
								skuDetailsList.add(inventory2.getSkuDetails(purchase.getSku()));
						}
						// If no purchase matched, both lists are empty, so restorePurchases merges
						// no requests and reports success at once.
						restorePurchases(inappPurchaseHistory, skuDetailsList);
					});
				} catch (IabHelper.IabAsyncInProgressException e) {
					e.printStackTrace();
				}
			});
		} catch (IabHelper.IabAsyncInProgressException e) {
			// If another billing operation is still running, the query is not started and the
			// exception is only logged.
			tracker.infoThrowable(e, "restoreIAP query inventory");
		}
	}

	@OnClick(R.id.layout_logout)
	public void onLogoutClicked() {
		// Logout starts only after the user confirms with the positive button; cancel dismisses
		// the dialog and does nothing else.
		AlertDialogBuilder.from(this)
				.title(R.string.setting_logout_Dialog_title)
				.message(R.string.setting_logout_Dialog_message)
				.negativeButton(R.string.all_cancel, null)
				.positiveButton(R.string.all_ok, (dialog, which) -> logout())
				.show();
	}

	public final void logout() {
		showLoading(0, R.string.logging_out);
		// Success and error both go to navigateToSplash, so a failed server logout still lands on
		// the splash screen.
		ServiceLocator.getInstance()
				.getAccountRepository()
				.logout()
				.compose(bindToLifecycle())
				.compose(RxUtils.ioToMain())
				.subscribe((result) -> navigateToSplash(),
						e -> navigateToSplash());
	}

	public final void navigateToSplash() {
		hideLoading();
		// finishAffinity closes this activity and those below it in the task that share its
		// affinity, before the splash screen starts.
		finishAffinity();
		Intent intent = new Intent(this, SplashActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	public final void refreshUserInfo() {
		// blockingGet waits on the calling thread for the current user; when called from onCreate,
		// that is the main thread.
		User user = (User) ServiceLocator.getInstance().getAccountRepository().currentUser().blockingGet();
		// The two rows exclude each other: a user with trio_program sees Change password and not
		// Promo, and any other user sees the reverse.
		mLayoutChangePassword.setVisibility(user.hasProgram("trio_program") ? View.VISIBLE : View.GONE);
		mLayoutPromo.setVisibility(user.hasProgram("trio_program") ? View.GONE : View.VISIBLE);
		// Login types not listed here leave the icon from the layout unchanged.
		switch (user.getLoginType()) {
			case "facebook":
				mImageUserInfo.setImageResource(R.drawable.vector_ic_facebook_black);
				break;
			case "account_kit_email":
			case "email":
				mImageUserInfo.setImageResource(R.drawable.vector_ic_feedback);
				break;
			case "account_kit_phone":
			case "account_kit":
				mImageUserInfo.setImageResource(R.drawable.vector_ic_phone);
				break;
		}
		// Email takes priority over phone; if both are empty, the text keeps its layout value.
		if (!TextUtils.isEmpty(user.getEmail())) {
			mTextViewUserInfo.setText(user.getEmail());
		} else if (!TextUtils.isEmpty(user.getPhoneNumber())) {
			mTextViewUserInfo.setText(user.getPhoneNumber());
		}
		if (FeatureFlags.isDebug()) {
			// In debug builds the user id is appended, so text X becomes X (42) for user id 42.
			mTextViewUserInfo.setText(mTextViewUserInfo.getText() + " (" + user.getUserId() + ")");
		}
	}

	public final void restorePurchases(List<Purchase> inappPurchaseHistory, List<SkuDetails> inAppSKUDetails) {
		/* Now we have both inappPurchaseHistory contain real purchase history and
		 * inAppSKUDetails have real SKU Item
		 */

		/* Pair each purchase with the SKU details that have the same SKU */
		List<Observable<UnlockFeatureResponse>> observables = new ArrayList<>();
		// The nested scan makes purchases times details comparisons, at most 9 for 3 of each. A
		// purchase with an empty SKU or no matching detail gets no request.
		for (Purchase purchase : inappPurchaseHistory) {
			for (SkuDetails skuDetail : inAppSKUDetails) {
				if (!StringUtils.isEmpty((CharSequence) purchase.getSku()) && purchase.getSku().equals(skuDetail.getSku())) {
					// Find out that match SKU, cancat two of them and put into a single list.
					observables.add(createRestoreObservable(purchase, skuDetail));

					/* Only the first matching SKU details are used */
					break;
				}
			}
		}

		// finalize list
		Observable.merge(observables)
				.compose(bindToLifecycle())
				.compose(RxUtils.ioToMain())
				.subscribe(restoredPurchase -> {
					/* Nothing to do for each restored purchase */
				}, error -> {
					// The first failing restore request ends the merged stream, so the success
					// dialog below is not shown.
					hideLoading();
					AlertDialogBuilder.from(this)
							.message(R.string.setting_restore_error_Error_while_restoring_message)
							.positiveButton(R.string.all_ok, null)
							.show();
				}, () -> {
					/* Everything is done. Let user know */
					AlertDialogBuilder.from(this)
							.message(R.string.setting_restore_success_message)
							.positiveButton(R.string.all_ok, null)
							.show();
					// Completion fires only after every merged request has succeeded.
					hideLoading();
				});
	}

	public final Observable<UnlockFeatureResponse> createRestoreObservable(Purchase purchase, SkuDetails skuDetail) {
		// blockingFirst waits for the session's first restore response and returns it as the value
		// of this observable.
		return RxUtils.fromCallable(() ->
				(UnlockFeatureResponse) ServiceLocator.getInstance().getSession()
						.restorePurchase(purchase.getSku(), purchase.getToken(), skuDetail.getPrice())
						.blockingFirst());
	}
}
