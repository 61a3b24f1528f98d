/*
 * Fills BotObjectItemHolder's three view fields from the row view and clears them on unbind. Every
 * lookup is a required one, so a layout missing any of the ids fails when the holder is
 * constructed rather than leaving a null field.
 */
package co.oblemex.android.screens.main.academy.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class BotObjectItemHolder_ViewBinding implements Unbinder {
    public BotObjectItemHolder target;

    public BotObjectItemHolder_ViewBinding(BotObjectItemHolder target, View source) {
        this.target = target;

        target.mCardView = Utils.findRequiredView(source, R.id.container, "field 'mCardView'");
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.subject, "field 'mTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        BotObjectItemHolder target = this.target;
        // Guards against unbinding twice. The local copy lets the fields be cleared after
        // this.target is nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCardView = null;
        target.mImageView = null;
        target.mTextView = null;

    }
}
