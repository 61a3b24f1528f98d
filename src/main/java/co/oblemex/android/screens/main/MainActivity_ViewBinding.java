/*
 * Wires MainActivity's toolbar, tabs, pager and camera button to their view ids and routes camera
 * button clicks to nextToCameraScreen; unbind clears all of it, once.
 */
package co.oblemex.android.screens.main;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public class MainActivity_ViewBinding implements Unbinder {
    public MainActivity target;

    public View fabView;

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        // One lookup serves both the field and the click handler; fabView keeps the view so unbind
        // can detach the listener.
        View view = Utils.findRequiredView(source, R.id.button_camera, "field 'mFabButton' and method 'nextToCameraScreen'");
        target.mFabButton = Utils.castView(view, R.id.button_camera, "field 'mFabButton'", FloatingActionButton.class);
        fabView = view;
        // DebouncingOnClickListener drops a click that follows another too closely, so a fast
        // double tap opens the ask flow once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.nextToCameraScreen();
            }
        });
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a second unbind throw instead of clearing twice.
        this.target = null;

        target.mToolbar = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        target.mFabButton = null;

        // Removing the listener stops the button from calling into the activity after unbind.
        fabView.setOnClickListener(null);
        fabView = null;
    }
}
