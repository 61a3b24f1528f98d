/*
 * Connects the three view fields of BotSubjectItemHolder to the views with matching ids inside the
 * given root. Unbind clears those fields so the holder no longer references the views.
 */
package co.oblemex.android.screens.main.academy.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class BotSubjectItemHolder_ViewBinding implements Unbinder
{
    private BotSubjectItemHolder target;

    public BotSubjectItemHolder_ViewBinding(BotSubjectItemHolder target, View source)
    {
        this.target = target;

        // The required lookups fail with the quoted field name if an id is missing, and the typed
        // lookups also check the view class.
        target.mCardView = Utils.findRequiredView(source, R.id.container, "field 'mCardView'");
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.subject, "field 'mTextView'", TextView.class);
    }

    @Override
    public void unbind()
    {
        BotSubjectItemHolder target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCardView = null;
        target.mImageView = null;
        target.mTextView = null;
    }
}
