/*
 * Shows a three-button feedback dialog. Each button reports a fixed integer code to an optional
 * callback. The title bar is removed when a dialog window exists.
 */
package co.oblemex.android.screens.chat.expert;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;

import co.oblemex.android.screens.a_base.BaseDialogFragment;

@Deprecated
public class FeedbackDialog extends BaseDialogFragment {
    public interface FeedbackCallback {
        void onFeedbackSelected(int feedback);
    }

    public FeedbackCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When getShownDialog returns null, no window feature is requested and the layout is
        // simply inflated.
        final Dialog dialog = getShownDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        View view = inflater.inflate(R.layout.dialog_expert_feedback, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    @OnClick(R.id.button_rate_sure)
    public void onSubmitSureClicked() {
        // Without a callback the click has no effect, and nothing in this class dismisses the
        // dialog.
        if (callback != null) {
            callback.onFeedbackSelected(4);
        }
    }

    @OnClick(R.id.button_rate_no)
    public void onSubmitNoClicked() {
        if (callback != null) {
            callback.onFeedbackSelected(5);
        }
    }

    @OnClick(R.id.button_rate_later)
    public void onSubmitLaterClicked() {
        if (callback != null) {
            callback.onFeedbackSelected(6);
        }
    }
}
