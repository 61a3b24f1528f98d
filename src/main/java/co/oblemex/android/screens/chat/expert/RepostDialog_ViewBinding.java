package co.oblemex.android.screens.chat.expert;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;

/**
 * Binds RepostDialog's title, image, body and button views. The button is also given a debounced
 * click listener that calls onClicked. The binder keeps its own reference to the button so unbind
 * can detach that listener after clearing the dialog's fields. Each lookup is required, so a
 * layout without any of the four ids makes the constructor throw.
 */
public class RepostDialog_ViewBinding implements Unbinder {

    public RepostDialog target;

    public View modalButtonView;

    public RepostDialog_ViewBinding(final RepostDialog target, View source) {
        this.target = target;

        target.mTitleTextview = Utils.findRequiredViewAsType(source, R.id.modal_title, "field 'mTitleTextview'", TextView.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.modal_image, "field 'mImageView'", ImageView.class);
        target.mBodyTextview = Utils.findRequiredViewAsType(source, R.id.modal_body, "field 'mBodyTextview'", TextView.class);
        // The button is fetched once and used for both the mButtonTextview field and the click
        // listener; the description names both for the error message.
        View view = Utils.findRequiredView(source, R.id.modal_button, "field 'mButtonTextview' and method 'onClicked'");
        target.mButtonTextview = Utils.castView(view, R.id.modal_button, "field 'mButtonTextview'", TextView.class);
        modalButtonView = view;
        // Debouncing keeps a quick double tap from reporting the account type twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked();
            }
        });
    }

    @Override
    public void unbind() {
        RepostDialog target = this.target;
        // Clearing target before the fields makes a repeated unbind throw instead of repeating the
        // cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTextview = null;
        target.mImageView = null;
        target.mBodyTextview = null;
        target.mButtonTextview = null;

        // The listener is removed through modalButtonView, because mButtonTextview on the dialog
        // has already been nulled above.
        modalButtonView.setOnClickListener(null);
        modalButtonView = null;
    }
}
