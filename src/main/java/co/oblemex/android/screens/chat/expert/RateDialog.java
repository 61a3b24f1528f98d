/*
 * Lets the user pick a star rating and submit it to an optional listener. A second optional
 * listener is told when the dialog is cancelled. onCreateView recolours the rating bar's layers,
 * and onStart widens the window to full width. A rating below one star is never submitted.
 */
package co.oblemex.android.screens.chat.expert;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;

import co.oblemex.android.screens.a_base.BaseDialogFragment;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Dialog show when user want to rate for an answer from an expert.
 */
@Deprecated
public class RateDialog extends BaseDialogFragment {
    @BindView(R.id.rate)
    public RatingBar rateBar;
    @BindView(R.id.text_submit_rate)
    public TextView mTextRate;

    public DismissListener cancelListener;

    /**
     * onCancel runs when the dialog is cancelled, such as by back or an outside tap, and not when
     * it is dismissed from code. So cancelListener only hears cancellations.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onDismissed();
        }
    }

    public interface DismissListener {
        void onDismissed();
    }

    public interface RateListener {
        void onRated(int mark);
    }

    public RateListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Dialog dialog = getShownDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        View view = inflater.inflate(R.layout.dialog_expert_rate, container, false);
        ButterKnife.bind(this, view);
        // This assumes the progress drawable is a LayerDrawable with at least three layers;
        // otherwise the cast or getDrawable fails. For a RatingBar the layers are background,
        // secondary progress and progress.
        LayerDrawable stars = (LayerDrawable) rateBar.getProgressDrawable();
        Drawable meHalfStarMirrored = stars.getDrawable(1);
        // Making the secondary-progress layer transparent hides partially filled stars, so only
        // the fully tinted progress layer shows.
        DrawableCompat.setTint(meHalfStarMirrored, Color.TRANSPARENT);

        Drawable meStar = stars.getDrawable(2);
        DrawableCompat.setTint(meStar, 0xFFF2BA28);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists and is shown by onStart, so the layout is set here rather than in
        // onCreateView. The width is MATCH_PARENT and the height wraps the content.
        if (getShownDialog() != null) {
            getShownDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @OnClick(R.id.text_submit_rate)
    public void onSubmitClicked() {
        if (listener != null) {
            // The float rating is truncated toward zero. For example, 3.5 becomes 3 and 0.5
            // becomes 0, which the check below rejects.
            int rate = (int) rateBar.getRating();
            if (rate <= 0) {
                return;
            }
            listener.onRated(rate);
        }
    }
}
