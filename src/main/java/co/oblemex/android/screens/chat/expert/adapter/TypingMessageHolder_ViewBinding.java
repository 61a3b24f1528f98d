/*
 * Fills TypingMessageHolder's two layouts, its animation image and its session text from a source
 * view, and clears them on unbind.
 */
package co.oblemex.android.screens.chat.expert.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class TypingMessageHolder_ViewBinding implements Unbinder {

    public TypingMessageHolder target;

    public TypingMessageHolder_ViewBinding(TypingMessageHolder target, View source) {
        this.target = target;

        // The lookups are required and type-checked, so the layout must contain layout_typing,
        // layout_session_message, image_animation and text_session_message. Otherwise construction
        // fails with an exception naming the field. image_avatar is not bound here; loadAvatar
        // finds it by id itself.
        target.layoutTyping = Utils.findRequiredViewAsType(source, R.id.layout_typing, "field 'layoutTyping'", ViewGroup.class);
        target.layoutSessionMessage = Utils.findRequiredViewAsType(source, R.id.layout_session_message, "field 'layoutSessionMessage'", ViewGroup.class);
        target.imageTyping = Utils.findRequiredViewAsType(source, R.id.image_animation, "field 'imageTyping'", ImageView.class);
        target.textSession = Utils.findRequiredViewAsType(source, R.id.text_session_message, "field 'textSession'", TextView.class);
    }

    @Override
    public void unbind() {
        TypingMessageHolder target = this.target;
        // A second unbind throws, because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutTyping = null;
        target.layoutSessionMessage = null;
        target.imageTyping = null;
        target.textSession = null;
    }

}
