/*
 * Hosts a DynamicStoreFragment in the content area, with a close icon in the action bar. On
 * creation it records an analytics event describing the dynamic offers being shown.
 */
package co.oblemex.android.screens.main.store;

import android.os.Bundle;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseActivity;

import gotit.DynamicStoreFragment;
import gotit.AnalyticsManager;
import gotit.CollectionUtils;
import gotit.DynamicStoreData;
import gotit.Logger2;
import gotit.PurchaseOption;
import gotit.ServiceLocator;

import java.util.ArrayList;

public class DynamicStoreActivity extends BaseActivity {
    public static final Logger2 log = Logger2.create().tag("DynamicStore").clearContext();

    /**
     * Waits synchronously for the first emission of the dynamic store data, then submits one event
     * with every option's offer id, the title, the text and the type dynamic. Nothing is sent when
     * the options are empty. Any exception, including one from the wait, is logged rather than
     * thrown.
     */
    public final void showDynamicOffers() {
        try {
            DynamicStoreData data = (DynamicStoreData) ServiceLocator.getInstance()
                    .getSession()
                    .getDynamicStore()
                    .blockingFirst();

            ArrayList<String> offers = new ArrayList<>();

            if (CollectionUtils.isEmpty(data.getOptions())) return;

            for (PurchaseOption option : data.getOptions()) {
                offers.add(option.getOfferId());
            }
            AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("View Credit Purchase Popup");
            event.putAttribute("offers", offers);
            event.putAttribute("title", data.getTitle());
            event.putAttribute("text", data.getText());
            event.putAttribute("type", "dynamic");
            event.submit();

        } catch (Exception e) {
            log.infoThrowable(e, "TrackOpenDynamicStore");
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addFragment(new DynamicStoreFragment(), android.R.id.content, "Dynamic");

        setupActionBar();
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.vector_ic_close_gray);
        showDynamicOffers();
    }
}
