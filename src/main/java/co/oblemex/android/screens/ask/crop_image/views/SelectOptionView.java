/*
 * A choice between the solver bot and an expert, with a send button. Tapping one container
 * activates it and deactivates the other, and updateButtons sets the send text, its enabled state
 * and the message from which one is active. Send reports whether the bot container was active. A
 * sparse array holds keyed values that the host activity stores and reads back later.
 */
package co.oblemex.android.screens.ask.crop_image.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.oblemex.android.R;

import gotit.AccessibilityHelper;

public class SelectOptionView extends LinearLayout {

    public interface OnSendClickListener {
        void onSend(boolean isBot);
    }

    public interface OnHelperInfoOpenListener {
        void onHelperInfoOpen(int type);
    }

    @BindView(R.id.bot_container)
    public View mBotContainer;

    @BindView(R.id.expert_container)
    public View mExpertContainer;

    @BindView(R.id.bot_state)
    public TextView mBotState;

    @BindView(R.id.expert_session)
    public TextView mExpertSession;

    @BindView(R.id.message)
    public TextView mMessage;

    @BindView(R.id.send)
    public TextView mSend;

    public OnSendClickListener sendListener;
    public OnHelperInfoOpenListener helperInfoListener;

    /**
     * Values keyed by int; getData casts to whatever type the caller expects, so a wrong type
     * fails at the caller.
     */
    public final SparseArray<Object> data = new SparseArray<>();

    public SelectOptionView(Context context) {
        super(context);
        initView();
    }

    public SelectOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SelectOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        inflate(getContext(), R.layout.view_crop_select_option, this);
        ButterKnife.bind(this, this);

        // Neither option starts selected, so send begins disabled.
        mBotContainer.setActivated(false);
        mExpertContainer.setActivated(false);
        updateButtons();

        // A second tap on an already selected option opens its helper info (1 = bot, 2 = expert)
        mBotContainer.setOnClickListener(v -> {
            if (!mBotContainer.isActivated()) {
                mBotContainer.setActivated(true);
                mExpertContainer.setActivated(false);
                updateButtons();
            } else {
                notifyHelperInfoOpen(1);
            }
        });

        mExpertContainer.setOnClickListener(v -> {
            if (!mExpertContainer.isActivated()) {
                mExpertContainer.setActivated(true);
                mBotContainer.setActivated(false);
                updateButtons();
            } else {
                notifyHelperInfoOpen(2);
            }
        });

        mSend.setOnClickListener(v -> {
            if (sendListener != null) {
                // False means the expert container is active, since send is enabled only when one
                // of the two is active.
                sendListener.onSend(mBotContainer.isActivated());
            }
        });
    }

    public void setData(int index, Object value) {
        this.data.put(index, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(int index) {
        return (T) this.data.get(index);
    }

    public void setOnSendClickListener(OnSendClickListener onSendClickListener) {
        this.sendListener = onSendClickListener;
    }

    public void setOnHelperInfoOpenListener(OnHelperInfoOpenListener onHelperInfoOpenListener) {
        this.helperInfoListener = onHelperInfoOpenListener;
    }

    public void setBotAvailable(boolean visible) {
        // With accessibility on, the bot container only loses clickability and its description
        // changes; otherwise it is disabled.
        if (AccessibilityHelper.getInstance().isEnabled()) {
            mBotContainer.setClickable(visible);
            int descriptionRes = visible ? R.string.accessibility_send_to_solver_bot : R.string.accessibility_solver_bot_not_available;
            mBotContainer.setContentDescription(getContext().getString(descriptionRes));
        } else {
            mBotContainer.setEnabled(visible);
        }
        mBotState.setText(visible ? R.string.ask_bot_Free : R.string.ask_bot_Not_available);
        // Moves the selection to the expert option when the bot is unavailable.
        if (!visible) {
            mBotContainer.setActivated(false);
            mExpertContainer.setActivated(true);
        }
        updateButtons();
    }

    public void setSessionCount(int count) {
        // Exactly 1 session shows the free label; any other count, including 0, shows the
        // single-session label.
        if (count == 1) {
            mExpertSession.setText(getContext().getString(R.string.ask_bot_Free));
        } else {
            mExpertSession.setText(getContext().getString(R.string.ask_session_1));
        }
    }

    public final void notifyHelperInfoOpen(int type) {
        if (helperInfoListener != null) {
            helperInfoListener.onHelperInfoOpen(type);
        }
    }

    public final void updateButtons() {
        if (mBotContainer.isActivated()) {
            mSend.setEnabled(true);
            mSend.setText(R.string.ask_send_Send_to_bot_it);
            mMessage.setText(R.string.ask_message_Bot_it);
        } else if (mExpertContainer.isActivated()) {
            mSend.setEnabled(true);
            mSend.setText(R.string.ask_send_Send_to_expert);
            mMessage.setText(R.string.ask_message_Expert);
        } else {
            mSend.setEnabled(false);
            mSend.setText(R.string.ask_send_Select_an_option);
            mMessage.setText("");
        }
    }
}
