/*
 * Looks up the four row views of a LiveFeedItemHolder by id, stores them in its fields, and clears
 * those fields on unbind. Each lookup throws if the id is absent or belongs to another view type.
 */
package co.oblemex.android.screens.livefeed.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class LiveFeedItemHolder_ViewBinding implements Unbinder {
    public LiveFeedItemHolder target;

    public LiveFeedItemHolder_ViewBinding(LiveFeedItemHolder target, View source) {
        this.target = target;

        target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
        target.mStatus = Utils.findRequiredViewAsType(source, R.id.progress_status, "field 'mStatus'", TextView.class);
        target.mSubject = Utils.findRequiredViewAsType(source, R.id.subject, "field 'mSubject'", TextView.class);
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
    }

    @Override
    public void unbind() {
        LiveFeedItemHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any second unbind fail with the exception above instead of
        // running twice.
        this.target = null;

        target.mImageView = null;
        target.mStatus = null;
        target.mSubject = null;
        target.mDescription = null;
    }
}
