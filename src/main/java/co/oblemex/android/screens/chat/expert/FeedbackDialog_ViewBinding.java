/*
 * Wires FeedbackDialog's three buttons to its click methods. No view fields are assigned; only the
 * click listeners are set.
 */
package co.oblemex.android.screens.chat.expert;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class FeedbackDialog_ViewBinding implements Unbinder {

    public FeedbackDialog target;

    public View rateSureView;

    public View rateNoView;

    public View rateLaterView;

    public FeedbackDialog_ViewBinding(final FeedbackDialog target, View source) {
        this.target = target;

        View view;
        // The button is looked up as required, so a layout without button_rate_sure throws during
        // construction.
        view = Utils.findRequiredView(source, R.id.button_rate_sure, "method 'onSubmitSureClicked'");
        rateSureView = view;
        // The listener captures the final target passed to the constructor, not the field, so
        // clicks still reach the dialog until the listener is removed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSubmitSureClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_rate_no, "method 'onSubmitNoClicked'");
        rateNoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSubmitNoClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_rate_later, "method 'onSubmitLaterClicked'");
        rateLaterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSubmitLaterClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // Unlike the other unbind methods, this one has no fields to clear on the dialog, so it
        // only checks and clears target.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All three listeners are detached. Without this, a click after unbind would still reach
        // the captured dialog.
        rateSureView.setOnClickListener(null);
        rateSureView = null;
        rateNoView.setOnClickListener(null);
        rateNoView = null;
        rateLaterView.setOnClickListener(null);
        rateLaterView = null;
    }
}
