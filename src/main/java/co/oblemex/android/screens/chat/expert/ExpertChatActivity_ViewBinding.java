/*
 * Assigns ExpertChatActivity's toolbar and overlay-view fields from a source view, and clears them
 * again in unbind.
 */
package co.oblemex.android.screens.chat.expert;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class ExpertChatActivity_ViewBinding implements Unbinder {

    public ExpertChatActivity target;

    public ExpertChatActivity_ViewBinding(ExpertChatActivity target, View source) {
        this.target = target;

        // findRequiredView throws when an id is absent, so the layout must contain both the
        // toolbar and the shadow_background ids.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mShadowBackgroundView = Utils.findRequiredView(source, R.id.shadow_background, "field 'mShadowBackgroundView'");
    }

    @Override
    public void unbind() {
        ExpertChatActivity target = this.target;
        // The target is nulled before its fields are cleared, so a second unbind throws instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mShadowBackgroundView = null;
    }
}
