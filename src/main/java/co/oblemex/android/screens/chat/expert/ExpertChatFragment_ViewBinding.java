/*
 * Connects an ExpertChatFragment to its layout. The constructor assigns each view field by id,
 * casting to the expected widget type. It also attaches debounced click listeners that call the
 * fragment's handler methods. Views that carry a listener are also kept in this binder's own
 * fields, so unbind can detach those listeners after clearing the fragment's references. unbind
 * must be called at most once, and only after the constructor has run.
 */
package co.oblemex.android.screens.chat.expert;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;
import co.oblemex.android.views.CTAView;
import co.oblemex.gotitviews.TimerChatView;

import com.airbnb.lottie.LottieAnimationView;

public class ExpertChatFragment_ViewBinding implements Unbinder {

    public ExpertChatFragment target;

    /**
     * Fields for views with click listeners exist only so that unbind can remove those listeners
     * later.
     */
    public View sendMessageView;

    public View ctaView;

    public View solutionCardHeaderView;

    public View toggleImageButtonView;

    public ExpertChatFragment_ViewBinding(final ExpertChatFragment target, View source) {
        this.target = target;

        View view;
        target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", RelativeLayout.class);
        target.mMessagesListView = Utils.findRequiredViewAsType(source, R.id.list_messages, "field 'mMessagesListView'", RecyclerView.class);
        target.mTimerView = Utils.findRequiredViewAsType(source, R.id.progress_timer, "field 'mTimerView'", TimerChatView.class);
        target.mEditMessageLayout = Utils.findRequiredViewAsType(source, R.id.layout_edit_content, "field 'mEditMessageLayout'", RelativeLayout.class);
        target.mMessageEditText = Utils.findRequiredViewAsType(source, R.id.text_message, "field 'mMessageEditText'", EditText.class);
        // The description string only feeds the exception message that is thrown when the id is
        // missing or has the wrong type.
        view = Utils.findRequiredView(source, R.id.image_send_message, "field 'mSendMessageImageView' and method 'onSendMessageClicked'");
        target.mSendMessageImageView = Utils.castView(view, R.id.image_send_message, "field 'mSendMessageImageView'", ImageView.class);
        sendMessageView = view;
        // DebouncingOnClickListener ignores a click that arrives before its debounce resets, so a
        // quick double tap sends at most one message.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSendMessageClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_cta, "field 'mCTABUtton' and method 'onCreditViewClicked'");
        target.mCTABUtton = Utils.castView(view, R.id.layout_cta, "field 'mCTABUtton'", CTAView.class);
        ctaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCreditViewClicked();
            }
        });
        target.mExpertInfoLayout = Utils.findRequiredView(source, R.id.layout_expert_info, "field 'mExpertInfoLayout'");
        target.mViewEasterEgg = Utils.findRequiredViewAsType(source, R.id.view_easter_egg, "field 'mViewEasterEgg'", LottieAnimationView.class);
        target.mViewAutoBidAnim = Utils.findRequiredViewAsType(source, R.id.view_auto_bid_anim, "field 'mViewAutoBidAnim'", LottieAnimationView.class);
        target.mViewAutoBidText = Utils.findRequiredViewAsType(source, R.id.view_auto_bid_text, "field 'mViewAutoBidText'", TextView.class);
        // The header layout and the toggle image below both call onClickToggleSolutionCard, so
        // tapping either one toggles the same card.
        view = Utils.findRequiredView(source, R.id.solution_card_header_layout, "field 'mSolutionCardHeaderLayout' and method 'onClickToggleSolutionCard'");
        target.mSolutionCardHeaderLayout = Utils.castView(view, R.id.solution_card_header_layout, "field 'mSolutionCardHeaderLayout'", LinearLayout.class);
        solutionCardHeaderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickToggleSolutionCard();
            }
        });
        view = Utils.findRequiredView(source, R.id.toggle_image_button, "field 'mSolutionCardToggleImageButton' and method 'onClickToggleSolutionCard'");
        target.mSolutionCardToggleImageButton = Utils.castView(view, R.id.toggle_image_button, "field 'mSolutionCardToggleImageButton'", ImageView.class);
        toggleImageButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickToggleSolutionCard();
            }
        });
        // The LaTeX WebView is only assigned and gets no listener, so it has no entry in the
        // teardown of listeners below.
        target.mSolutionCardLatex = Utils.findRequiredViewAsType(source, R.id.solution_card_latex, "field 'mSolutionCardLatex'", WebView.class);
    }

    @Override
    public void unbind() {
        ExpertChatFragment target = this.target;
        // Clearing target first makes any repeated unbind throw "Bindings already cleared."
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContentLayout = null;
        target.mMessagesListView = null;
        target.mTimerView = null;
        target.mEditMessageLayout = null;
        target.mMessageEditText = null;
        target.mSendMessageImageView = null;
        target.mCTABUtton = null;
        target.mExpertInfoLayout = null;
        target.mViewEasterEgg = null;
        target.mViewAutoBidAnim = null;
        target.mViewAutoBidText = null;
        target.mSolutionCardHeaderLayout = null;
        target.mSolutionCardToggleImageButton = null;
        target.mSolutionCardLatex = null;

        // Listeners are removed so that views which outlive the binding no longer call into the
        // fragment.
        sendMessageView.setOnClickListener(null);
        sendMessageView = null;
        ctaView.setOnClickListener(null);
        ctaView = null;
        solutionCardHeaderView.setOnClickListener(null);
        solutionCardHeaderView = null;
        toggleImageButtonView.setOnClickListener(null);
        toggleImageButtonView = null;
    }
}
