/*
 * Binds HomeFragment's five view fields and its intro button click, and reverses both on unbind.
 * The intro button is found once as a plain View. It is then cast to TextView for the field and
 * also kept in whatIsGotItButton, so unbind can remove the listener even though the field is
 * cleared separately.
 */
package co.oblemex.android.screens.main.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;
import co.oblemex.android.screens.main.home.views.HomeAccountView;
import co.oblemex.android.screens.main.home.views.HomeSessionListView;
import co.oblemex.android.views.CTABannerView;

public class HomeFragment_ViewBinding implements Unbinder {
    public HomeFragment target;

    public View whatIsGotItButton;

    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        View view;
        target.mCTABannerView = Utils.findRequiredViewAsType(source, R.id.cta, "field 'mCTABannerView'", CTABannerView.class);
        target.mHomeAccountView = Utils.findRequiredViewAsType(source, R.id.home_view, "field 'mHomeAccountView'", HomeAccountView.class);
        target.mHomeSessionView = Utils.findRequiredViewAsType(source, R.id.home_session, "field 'mHomeSessionView'", HomeSessionListView.class);
        target.mTextVideoIntro = Utils.findRequiredViewAsType(source, R.id.text_video_intro, "field 'mTextVideoIntro'", TextView.class);
        // One required lookup serves both the field and the click binding, so the error
        // description names both.
        view = Utils.findRequiredView(source, R.id.btn_what_is_got_it, "field 'mTextVideoIntroButton' and method 'onWhatIsGotItClicked'");
        target.mTextVideoIntroButton = Utils.castView(view, R.id.btn_what_is_got_it, "field 'mTextVideoIntroButton'", TextView.class);
        whatIsGotItButton = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens the video
        // screen once and reports one analytics event.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWhatIsGotItClicked();
            }
        });
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // Unbinding twice throws. The target is dropped before its fields are nulled, and the
        // local copy keeps it reachable meanwhile.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCTABannerView = null;
        target.mHomeAccountView = null;
        target.mHomeSessionView = null;
        target.mTextVideoIntro = null;
        target.mTextVideoIntroButton = null;

        // Detaching the listener releases the anonymous listener's captured reference to the
        // fragment.
        whatIsGotItButton.setOnClickListener(null);
        whatIsGotItButton = null;
    }
}
