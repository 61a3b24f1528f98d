/*
 * Assigns the six SelectOptionView view fields by resource id from the source view and sets them
 * to null in unbind. The two containers are bound as plain views, and the other four are checked
 * as TextView.
 */
package co.oblemex.android.screens.ask.crop_image.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class SelectOptionView_ViewBinding implements Unbinder {

    public SelectOptionView target;

    public SelectOptionView_ViewBinding(SelectOptionView target, View source) {
        this.target = target;

        // Each lookup requires the id to exist in the source view, and the field label names it in
        // the error.
        target.mBotContainer = Utils.findRequiredView(source, R.id.bot_container, "field 'mBotContainer'");
        target.mExpertContainer = Utils.findRequiredView(source, R.id.expert_container, "field 'mExpertContainer'");
        target.mBotState = Utils.findRequiredViewAsType(source, R.id.bot_state, "field 'mBotState'", TextView.class);
        target.mExpertSession = Utils.findRequiredViewAsType(source, R.id.expert_session, "field 'mExpertSession'", TextView.class);
        target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
        target.mSend = Utils.findRequiredViewAsType(source, R.id.send, "field 'mSend'", TextView.class);
    }

    @Override
    public void unbind() {
        SelectOptionView target = this.target;
        // unbind works once; a second call throws because target was cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBotContainer = null;
        target.mExpertContainer = null;
        target.mBotState = null;
        target.mExpertSession = null;
        target.mMessage = null;
        target.mSend = null;
    }
}
