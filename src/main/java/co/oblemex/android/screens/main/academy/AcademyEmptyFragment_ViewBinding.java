/*
 * Connects AcademyEmptyFragment's store button to its GoToStoreClicked handler and removes that
 * connection on unbind. The constructor looks up the required view and keeps it in
 * enterStoreButton so unbind can detach the listener later.
 */
package co.oblemex.android.screens.main.academy;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class AcademyEmptyFragment_ViewBinding implements Unbinder {
    public AcademyEmptyFragment target;

    public View enterStoreButton;

    public AcademyEmptyFragment_ViewBinding(final AcademyEmptyFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_enter_store, "method 'GoToStoreClicked'");
        enterStoreButton = view;
        // The debouncing listener drops rapid repeat taps, so one burst of taps switches the tab
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.GoToStoreClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind fails fast instead of clearing twice. Nulling target drops this
        // binding's reference to the fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        enterStoreButton.setOnClickListener(null);
        enterStoreButton = null;
    }
}
