/*
 * Base screen for the credit store. It binds a banner, a view flipper, an option-row container and
 * a payment-method row, and serves as the view for a StorePresenterImpl that each subclass
 * supplies through createPresenter. onCreateView loads the store unless the current user has the
 * trio_program feature. The presenter then drives the banner, the option rows, the payment info
 * and the confirmation dialogs through the StoreView callbacks, and the rows report toggles and
 * buy taps back to the presenter. The visibility and enabled state of the payment menu item are
 * kept in fields, so values set before the menu exists still apply when it is created.
 */
package co.oblemex.android.screens.main.store;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseActivity;
import co.oblemex.android.screens.main.store.views.StoreBannerView;
import co.oblemex.android.screens.main.store.views.StoreOptionBuySessionView;
import co.oblemex.android.screens.main.store.views.StoreOptionInfoView;
import co.oblemex.android.screens.main.store.views.StoreOptionToggleView;
import co.oblemex.android.screens.main.store.views.StorePaymentMethodView;

import gotit.AlertDialogBuilder;
import gotit.Logger2;
import gotit.PurchaseOption;
import gotit.RxUtils;
import gotit.ServiceLocator;
import gotit.StorePresenter;
import gotit.StorePresenterImpl;
import gotit.StorePurchaseUtils;
import gotit.StoreView;

import java.util.List;
import gotit.User;
import co.oblemex.android.screens.a_base.BaseMVPFragment;

public abstract class BaseStoreFragment extends BaseMVPFragment<StorePresenter>
        implements StoreView, StoreOptionBuySessionView.BuySessionClickListener, StoreOptionToggleView.CheckChangedListener {

    /**
     * Shared by every store fragment; the payment-token error handler also writes to it.
     */
    public static final Logger2 log = Logger2.create().tag("STORE").clearContext();

    @BindView(R.id.banner) public StoreBannerView mStoreBannerView;
    @BindView(R.id.view_flipper) public ViewFlipper mViewFlipper;
    @BindView(R.id.list_price_container) public LinearLayout mListPaymentContainer;
    @BindView(R.id.payment_method) public StorePaymentMethodView mStorePaymentMethodView;

    public MenuItem paymentMenuItem;
    /**
     * createPresenter runs during this field's initialisation, before the subclass's own field
     * initialisers and constructor body, so an override cannot rely on subclass fields.
     */
    public StorePresenterImpl presenter = createPresenter();
    /**
     * Starts false and sets the menu item's enabled state when the feature check returns and when
     * setPaymentEnabled runs.
     */
    public boolean paymentEnabled = false;
    /**
     * Cleared by showOptions when a non-trio user has no options, and read when the menu is
     * inflated, so a menu created later is hidden too; this class never sets it back to true.
     */
    public boolean menuPaymentVisible = true;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_store, container, false);
        ButterKnife.bind(this, view);

        mViewFlipper.setFlipInterval(0);

        // isTrioProgram also sets the banner's session visibility, so it must run after binding,
        // and it runs on every view creation even for trio users, who get no store load here.
        if (!isTrioProgram()){
            getPresenter().loadStore();
        }

        return view;
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_store, menu);

        paymentMenuItem = menu.findItem(R.id.action_change_payment_method);
        // This is only the starting state; the feature check below may later hide the item or
        // change its enabled state.
        if (menuPaymentVisible) {
            paymentMenuItem.setVisible(true);
        } else {
            paymentMenuItem.setVisible(false);
        }

        // Asynchronous trio_program check: trio users have the item hidden, and for everyone else
        // its enabled state follows paymentEnabled. Errors are only printed.
        ServiceLocator.getInstance().getAccountRepository()
                .checkFeature("trio_program")
                .subscribe(trio -> {
                    if (paymentMenuItem == null) {
                        return;
                    }
                    if (trio){
                        paymentMenuItem.setVisible(false);
                    }else {
                        paymentMenuItem.setEnabled(paymentEnabled);
                    }
                }, Throwable::printStackTrace);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Handling the item here does not consume the event, because the superclass result is
        // still returned.
        if (item.getItemId() == R.id.action_change_payment_method) showPaymentMethodDialog();
        return super.onOptionsItemSelected(item);
    }

    public final void showPaymentMethodDialog() {
        // Requests a payment token with the request tied to the fragment's lifecycle, then opens
        // the Braintree drop-in with the returned URI. When that flow completes, the store is
        // reloaded through the callback. A failed request is logged and shows nothing.
        ServiceLocator.getInstance()
                .getSession()
                .requestPaymentToken()
                .compose(bindToLifecycle())
                .compose(RxUtils.ioToMain())
                .subscribe(dropInUri -> StorePurchaseUtils.launchBraintreeDropIn((BaseActivity) getActivity(), null, dropInUri, () -> getPresenter().loadStore()),
                        e -> BaseStoreFragment.log.infoThrowable(e, "onChangePaymentMethodClicked"));
    }

    @OnClick(R.id.payment_method) public void onPaymentMethodClick() {
        showPaymentMethodDialog();
    }

    /**
     * The option rows built in showOptions register this fragment as their listener, so their
     * toggles and buy taps arrive here and pass on to the presenter.
     */
    @Override public void onCheckChanged(boolean enable, PurchaseOption purchaseOption) {
        getPresenter().onToggleChanged(enable, purchaseOption);
    }

    @Override public void onPurchaseClicked(PurchaseOption purchaseOption) {
        getPresenter().onBuyClicked(purchaseOption);
    }

    public abstract StorePresenterImpl createPresenter();

    @Override public StorePresenter getPresenter() {
        return presenter;
    }

    @Override public void setCountdown(String countdown) {
        mStoreBannerView.setCountdown(countdown);
    }

    @Override public void setCountdownEnable(boolean isEnable) {
        mStoreBannerView.setCountdownEnable(isEnable);
    }

    @Override public void setBanner(String title, String subtitle, int sessionCount) {
        mStoreBannerView.setTitle(title);
        mStoreBannerView.setSubtitle(subtitle);
        mStoreBannerView.setSessionCount(sessionCount);
    }

    @Override public boolean isTrioProgram(){
        // blockingGet holds the calling thread until the current user is available.
        User userAccount = (User) ServiceLocator.getInstance().getAccountRepository().getCurrentUser().blockingGet();

        // Hides the banner's session count for users with a shared session pool; callers that only
        // want the boolean still trigger this.
        mStoreBannerView.setSessionHidden(userAccount.hasFeature("shared_session_pool"));

        if (userAccount.hasFeature("trio_program")){
            return true;
        }else {
            return false;
        }
    }

    @Override public void showOptions(List<PurchaseOption> purchaseOptions) {
        // Cleared first, so each call replaces the rows instead of appending to them.
        mListPaymentContainer.removeAllViews();

        User userAccount = (User) ServiceLocator.getInstance().getAccountRepository().getCurrentUser().blockingGet();

        // Chooses the flipper child. Trio users see child 1 whatever options arrive. Other users
        // see child 0 when there are options and child 2 when the list is empty; for example, a
        // non-trio user with 0 options gets child 2 and the payment menu item hidden.
        if (!userAccount.hasFeature("trio_program")){
            mStoreBannerView.setTrioImage(false);
            if (purchaseOptions.size() == 0){
                mViewFlipper.setDisplayedChild(2);

                menuPaymentVisible = false;

                if (paymentMenuItem != null) {
                    paymentMenuItem.setVisible(false);
                }
            }else {
                mViewFlipper.setDisplayedChild(0);

            }
        }else {
            mStoreBannerView.setTrioImage(true);
            mViewFlipper.setDisplayedChild(1);
        }

        // Rows are built whichever child is shown. A toggle option becomes a toggle row, an info
        // option an info row, and anything else a buy row; an option that is both toggle and info
        // takes the toggle branch.
        for (PurchaseOption purchaseOption : purchaseOptions) {
            View view;
            if(purchaseOption.isToggle()) {
                view = buildToggleOption(purchaseOption);

            } else if (purchaseOption.isInfo()) {
                view = buildInfoOption(purchaseOption);
            } else {
                view = buildBuySessionOption(purchaseOption);
            }
            if (view != null) {
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Every row gets the same id, so a lookup by that id inside the container finds
                // only the first row.
                view.setId(R.id.purchase_container);
                mListPaymentContainer.addView(view);
            }
        }
    }

    public final View buildBuySessionOption(PurchaseOption purchaseOption) {
        StoreOptionBuySessionView buySessionView = new StoreOptionBuySessionView(getContext());

        buySessionView.setTitle(purchaseOption.getTitle());
        buySessionView.setSubtitle(purchaseOption.getSubtitle());
        buySessionView.setPrice(purchaseOption.getPrice());
        buySessionView.setOldPrice(purchaseOption.getOldPrice());
        buySessionView.setPurchaseOption(purchaseOption);
        buySessionView.setOnBuySessionClickListener(this);

        return buySessionView;
    }

    public final View buildInfoOption(PurchaseOption purchaseOption) {
        StoreOptionInfoView storeOptionInfoView = new StoreOptionInfoView(getContext());

        storeOptionInfoView.setTitle(purchaseOption.getTitle());
        storeOptionInfoView.setSubtitle(purchaseOption.getSubtitle());
        storeOptionInfoView.setRightTitle(purchaseOption.getRightTitle());
        storeOptionInfoView.setRightUnit(purchaseOption.getRightUnit());
        return storeOptionInfoView;
    }

    public final View buildToggleOption(PurchaseOption purchaseOption) {
        StoreOptionToggleView optionToggleView = new StoreOptionToggleView(getContext());
        optionToggleView.setTitle(purchaseOption.getTitle());
        optionToggleView.setSubtitle(purchaseOption.getSubtitle());
        // The initial check state comes from the option, and later changes reach onCheckChanged
        // together with that same option.
        optionToggleView.setCheck(purchaseOption.isChecked());
        optionToggleView.setPurchaseOption(purchaseOption);
        optionToggleView.setCheckChangedListener(this);

        return optionToggleView;
    }

    @Override public void confirmPurchase(PurchaseOption purchaseOption) {
        // The message shows the option's title and price. Yes starts purchase, and No only
        // dismisses the dialog.
        AlertDialogBuilder.with(getContext())
                .setTitle(R.string.store_Confirm_purchase_title)
                .setMessage(getString(R.string.store_Confirm_purchase_message, purchaseOption.getTitle(), purchaseOption.getPrice()))
                .setPositiveButton(R.string.all_yes, (dialog, which) -> purchase(purchaseOption))
                .setNegativeButton(R.string.all_no, null)
                .show();
    }

    @Override public void purchase(PurchaseOption purchaseOption) {
        // After a successful purchase the store, the purchase follow-up and the option list are
        // refreshed, in that order.
        StorePurchaseUtils.buyCredits((BaseActivity) getActivity(), purchaseOption, "", () -> {
            getPresenter().loadStore();
            getPresenter().onPurchaseSuccess(purchaseOption);
            getPresenter().refreshOptions();
        });
    }

    @Override public void confirmDisableAutoPayment(boolean enable, PurchaseOption purchaseOption) {
        // Yes always passes false, whatever enable was. No and cancelling both ask the presenter
        // to refresh the options.
        AlertDialogBuilder.with(getActivity())
                .setTitle(R.string.store_Disable_auto_payment_title)
                .setMessage(R.string.store_Disable_auto_payment_message)
                .setPositiveButton(R.string.all_yes, (dialog, which) -> confirmAutoPayment(false, purchaseOption))
                .setNegativeButton(R.string.all_no, (dialog, which) -> getPresenter().refreshOptions())
                .setOnCancelListener((DialogInterface.OnCancelListener) dialogInterface -> getPresenter().refreshOptions())
                .show();
    }

    @Override public void setPaymentInfo(String url, String description) {
        mStorePaymentMethodView.setCurrentPaymentImage(url);
        mStorePaymentMethodView.setCurrentPaymentInfo(description);
    }

    @Override public void setPaymentMethodEnable(boolean enable) {
        // Hides the progress indicator before applying the enabled state.
        mStorePaymentMethodView.setProgressVisible(false);
        mStorePaymentMethodView.setCurrentMethodEnable(enable);
    }

    @Override public void setPaymentEnabled(boolean enabled) {
        mStorePaymentMethodView.setProgressVisible(enabled);

        if (!enabled) {
            paymentEnabled = true;
        }
        if (paymentMenuItem != null) {
            paymentMenuItem.setEnabled(paymentEnabled);
        }
    }

    @Override public void confirmAutoPayment(boolean enable, PurchaseOption purchaseOption) {
        // Starts the credit flow with the chosen state. The first callback records the new
        // auto-payment setting with the presenter, and the second opens the payment-method dialog.
        StorePurchaseUtils.purchaseCredits((BaseActivity) getActivity(),
                enable, purchaseOption,
                () -> getPresenter().setAutoPayment(purchaseOption, enable),
                () -> showPaymentMethodDialog());
    }

    @Override public void setPaymentMethod(int iconRes, String paymentMethod) {
        // Takes a drawable resource here, whereas setPaymentInfo loads its image from a URL.
        mStorePaymentMethodView.setCurrentPaymentImage(iconRes);
        mStorePaymentMethodView.setCurrentPaymentInfo(paymentMethod);
    }

    @Override public void close() {

    }
}
