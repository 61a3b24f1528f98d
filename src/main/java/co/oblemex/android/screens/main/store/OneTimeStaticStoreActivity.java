/*
 * Hosts a ResultDialogFragment in the activity's content root under the tag "OneTime", then
 * reports a "View Credit Purchase Popup" analytics event built from the session's store data.
 * onCreate adds the fragment, calls initViews and only then sends the event. savedInstanceState is
 * not checked, so the event goes out every time onCreate runs, including after the activity is
 * recreated.
 */
package co.oblemex.android.screens.main.store;

import android.os.Bundle;

import co.oblemex.android.screens.a_base.BaseActivity;

import gotit.AnalyticsManager;
import gotit.CollectionUtils;
import gotit.DynamicStoreData;
import gotit.PurchaseOption;
import gotit.ResultDialogFragment;
import gotit.ServiceLocator;
import gotit.SessionManager;

import java.util.ArrayList;

public class OneTimeStaticStoreActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResultDialogFragment dialogFragment = new ResultDialogFragment();
        addFragment(dialogFragment, android.R.id.content, "OneTime");
        initViews();
        showCreditPurchasePopup();
    }

    /**
     * Builds and submits one event; nothing is drawn here. "offers" lists each purchase option's
     * name in store order, and is an empty list when CollectionUtils.isEmpty reports no options.
     * For example, options named "5 credits" and "10 credits" give ["5 credits", "10 credits"].
     * storeData itself must be non-null, because getTitle and getText are called on it without a
     * check.
     */
    public final void showCreditPurchasePopup() {
        DynamicStoreData storeData = ((SessionManager) ServiceLocator.getInstance().getSession().getLogger().getValue()).getStoreData();
        ArrayList<String> offers = new ArrayList<>();
        if(!CollectionUtils.isEmpty(storeData.getPurchaseOptions())) {
            for(PurchaseOption storeProduct : storeData.getPurchaseOptions()) {
                offers.add(storeProduct.getName());
            }
        }
        AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("View Credit Purchase Popup");
        event.putAttribute("offers", offers);
        event.putAttribute("title", storeData.getTitle());
        event.putAttribute("text", storeData.getText());
        event.putAttribute("type", "modal");
        event.submit();
    }
}
