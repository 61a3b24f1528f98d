/*
 * Builds a clickable frame with a centred label and a hidden spinner, then switches between three
 * looks: label, spinner and tick. showProgress hides the label and stops clicks, showSuccess swaps
 * the spinner for a tick, and hideProgress brings back the original label and clicks. The other
 * start, finish, reset and loading names only forward to these three.
 */
package co.oblemex.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.oblemex.android.R;

/**
 * A button that turns into a spinner while its request runs and shows a tick when it is done.
 * The label comes from android:text and defaults to "Ask".
 */
public class ButtonProgressBar extends FrameLayout {
    private final TextView label;
    private final ProgressBar progress;
    /**
     * The label that hideProgress restores after the tick or the spinner has replaced it.
     */
    private final CharSequence text;

    public ButtonProgressBar(Context context) {
        this(context, null);
    }

    public ButtonProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads only android:text, at index 0, and recycles the typed array once that one value is
        // taken.
        TypedArray attributes = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence given = attributes.getText(0);
        attributes.recycle();
        text = given == null ? context.getString(R.string.ask_expert) : given;
        setClickable(true);
        // 48 dp in pixels; at density 2.0 that is 96.
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        setBackgroundResource(R.color.colorPrimary);
        label = new TextView(context);
        label.setText(text);
        label.setTextColor(getResources().getColor(R.color.color_white));
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        progress = new ProgressBar(context);
        progress.setVisibility(View.GONE);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Dims the view to half opacity while it is disabled.
        setAlpha(enabled ? 1f : 0.5f);
    }

    public void showProgress() {
        // Clicks stay off through showSuccess as well; only hideProgress turns them back on.
        setClickable(false);
        // INVISIBLE rather than GONE, so the label keeps its place in the frame.
        label.setVisibility(View.INVISIBLE);
        progress.setVisibility(View.VISIBLE);
    }

    public void startProgress() {
        showProgress();
    }

    public void showLoading() {
        showProgress();
    }

    public void showSuccess() {
        progress.setVisibility(View.GONE);
        label.setText("\u2713");
        label.setVisibility(View.VISIBLE);
    }

    public void finishProgress() {
        showSuccess();
    }

    public void hideProgress() {
        setClickable(true);
        progress.setVisibility(View.GONE);
        label.setText(text);
        label.setVisibility(View.VISIBLE);
    }

    public void resetProgress() {
        hideProgress();
    }

    public void hideLoading() {
        hideProgress();
    }
}
