package co.oblemex.android.screens.chat.expert;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;

/**
 * Binds RateDialog's rating bar and submit text, and routes taps on the submit text to
 * onSubmitClicked.
 */
public class RateDialog_ViewBinding implements Unbinder {

    public RateDialog target;

    public View submitRateView;

    public RateDialog_ViewBinding(final RateDialog target, View source) {
        this.target = target;

        target.rateBar = Utils.findRequiredViewAsType(source, R.id.rate, "field 'rateBar'", RatingBar.class);
        // The submit view serves both as the mTextRate field and as the click source, so it is
        // fetched once and then cast.
        View view = Utils.findRequiredView(source, R.id.text_submit_rate, "field 'mTextRate' and method 'onSubmitClicked'");
        target.mTextRate = Utils.castView(view, R.id.text_submit_rate, "field 'mTextRate'", TextView.class);
        submitRateView = view;
        // Debouncing stops a rapid double tap from calling onRated twice within one debounce
        // window.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSubmitClicked();
            }
        });
    }

    @Override
    public void unbind() {
        RateDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a repeated unbind throw "Bindings already cleared."
        this.target = null;

        target.rateBar = null;
        target.mTextRate = null;

        // The listener is removed from the view that is still referenced here, because the
        // dialog's mTextRate field was already cleared above.
        submitRateView.setOnClickListener(null);
        submitRateView = null;
    }
}
