/*
 * Fills ProblemItemHolder's four view fields with typed lookups from the row view and clears them
 * on unbind. findRequiredViewAsType checks both that the view exists and its class. A missing id
 * or a view of another type therefore fails when the holder is built. No listeners are set here;
 * the holder attaches its own click handler to itemView.
 */
package co.oblemex.android.screens.main.academy.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class ProblemItemHolder_ViewBinding implements Unbinder {
    public ProblemItemHolder target;

    public ProblemItemHolder_ViewBinding(ProblemItemHolder target, View source) {
        this.target = target;

        target.mImageConcept = Utils.findRequiredViewAsType(source, R.id.img_concept, "field 'mImageConcept'", ImageView.class);
        target.mTextDescription = Utils.findRequiredViewAsType(source, R.id.text_description, "field 'mTextDescription'", TextView.class);
        target.mTextStatus = Utils.findRequiredViewAsType(source, R.id.text_status, "field 'mTextStatus'", TextView.class);
        target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        ProblemItemHolder target = this.target;
        // Unbinding a second time throws. The local copy keeps the holder reachable while its
        // fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageConcept = null;
        target.mTextDescription = null;
        target.mTextStatus = null;
        target.mTextTitle = null;

    }
}
