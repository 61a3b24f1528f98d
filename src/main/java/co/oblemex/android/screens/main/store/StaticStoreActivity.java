/*
 * Hosts a StaticStoreFragment in the activity's content root under the tag "Static", then reports
 * a "View Credit Purchase Popup" analytics event built from the session's store data. The fragment
 * is added before initViews and the event is sent last. Because savedInstanceState is ignored, the
 * event is sent on every onCreate, recreation included.
 */
package co.oblemex.android.screens.main.store;

import android.os.Bundle;

import co.oblemex.android.screens.a_base.BaseActivity;

import gotit.StaticStoreFragment;
import gotit.AnalyticsManager;
import gotit.CollectionUtils;
import gotit.DynamicStoreData;
import gotit.PurchaseOption;
import gotit.ServiceLocator;
import gotit.SessionManager;

import java.util.ArrayList;

public class StaticStoreActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StaticStoreFragment fragment = new StaticStoreFragment();
        addFragment(fragment, android.R.id.content, "Static");
        initViews();
        showCreditPurchasePopup();
    }

    /**
     * Submits an event whose "offers" attribute collects every purchase option's name in order, or
     * stays empty when the options are null or empty. For example, one option "Starter" gives
     * ["Starter"]. title and text are copied as they are, and type is always "modal". storeData
     * must be non-null, because it is dereferenced without a guard.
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
