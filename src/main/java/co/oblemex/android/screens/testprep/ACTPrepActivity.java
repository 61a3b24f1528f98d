/*
 * Supplies the ACT prep content from storage to the shared test-prep screen, and logs an analytics
 * event each time the window is attached.
 */
package co.oblemex.android.screens.testprep;

import co.oblemex.android.screens.testprep.a_base.BaseTestPrepActivity;

import gotit.AnalyticsManager;
import gotit.HeaderData;
import gotit.ServiceLocator;
import io.reactivex.Observable;

public class ACTPrepActivity extends BaseTestPrepActivity {
	@Override
	public Observable<HeaderData> getPrepSource() {
		return ServiceLocator.getInstance().getStorage().getActPrep();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The SAT screen sends the same event name; only the "ACT" test_id tells them apart.
		AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("test_prep_view did appear");
		event.putAttribute("test_id", "ACT");
		event.submit();
	}
}
