/*
 * Finds the toolbar and the description text view in the given root view and stores them in
 * ChangePasswordSuccessActivity. unbind clears both fields and the target so the activity's views
 * can be released.
 */
package co.oblemex.android.screens.settings;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class ChangePasswordSuccessActivity_ViewBinding implements Unbinder {
    public ChangePasswordSuccessActivity target;

    public ChangePasswordSuccessActivity_ViewBinding(ChangePasswordSuccessActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTextDescription = Utils.findRequiredViewAsType(source, R.id.modal_body, "field 'mTextDescription'", TextView.class);
    }

    @Override
    public void unbind() {
        ChangePasswordSuccessActivity target = this.target;
        // Calling unbind twice throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mTextDescription = null;
    }
}
