/*
 * Keeps an error flag that callers set and read, and shows it by tinting the field's background
 * red, then clearing the tint when the error ends.
 */
package co.oblemex.android.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.ViewCompat;

import co.oblemex.android.R;

/**
 * A text field with an error state: its underline turns red while the input is wrong.
 */
public class StateEditView extends AppCompatEditText {
    private boolean error;

    public StateEditView(Context context) {
        super(context);
    }

    public StateEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBackgroundError(boolean error) {
        this.error = error;
        // A null tint list removes the red tint, so the background goes back to its untinted look.
        ViewCompat.setBackgroundTintList(this, error
                ? ColorStateList.valueOf(getResources().getColor(R.color.color_red)) : null);
    }

    /**
     * Returns the last value passed to setBackgroundError, and false until that is first called.
     */
    public boolean isError() {
        return error;
    }
}
