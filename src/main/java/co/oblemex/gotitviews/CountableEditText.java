/*
 * Wraps an inflated EditText with a live character counter and a done button, and hands the
 * current text to one OnEditTextDoneListener. init finds the child views, applies the XML
 * attributes through the public setters, then attaches listeners, and each text change rewrites
 * the counter as length/max. The text is reported when the done button is clicked or when the
 * keyboard action equals the stored imeOptions value. Changing visibility also hides or shows the
 * soft keyboard.
 */
package co.oblemex.gotitviews;

import co.oblemex.android.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;


public class CountableEditText extends FrameLayout {

    public interface OnEditTextDoneListener {
        void onDone(String text);
    }

    public EditText editText;
    public TextView counterView;
    public Button doneButton;
    public int maxLength;
    public int imeOptions;
    public OnEditTextDoneListener doneListener;

    public CountableEditText(Context context) {
        this(context, null);
    }

    public CountableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The views must be looked up before the setters run, since setMaxTextLength, setText and
     * setLines all use editText or counterView; the defaults are a 127-character limit and 10
     * lines.
     */
    public final void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_countable_text, this);

        editText = (EditText) findViewById(R.id.edit_text);
        counterView = (TextView) findViewById(R.id.text_view);
        doneButton = (Button) findViewById(R.id.auto_done);

        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CountableEditText);

        try {
            setMaxTextLength(attributes.getInt(R.styleable.CountableEditText_cet_maxLength, 127));
            setText(attributes.getString(R.styleable.CountableEditText_cet_text));
            setLines(attributes.getInt(R.styleable.CountableEditText_cet_lines, 10));
        } finally {
            attributes.recycle();
        }

        editText.setHorizontallyScrolling(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the counter in step with typed and pasted text as well as text set in
                // code.
                refreshCounter();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only an action id equal to imeOptions is handled, and imeOptions stays 0 until
                // setImeOptions is called. Returning false leaves other ids to the default
                // handling, while returning true consumes the matching action even when no
                // listener is set.
                if (actionId != imeOptions)
                    return false;

                if (doneListener != null) {
                    doneListener.onDone(editText.getText().toString());
                }

                return true;
            }
        });

        doneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (doneListener != null) {
                    doneListener.onDone(editText.getText().toString());
                }
            }
        });
    }

    public String getCounterText() {
        return counterView.getText().toString();
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setDoneButtonVisible(boolean visible) {
        doneButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void refreshCounter() {
        // Counts the characters of the current text against maxLength: five typed characters with
        // the default limit show 5/127.
        counterView.setText(editText.getText().toString().length() + "/" + maxLength);
    }

    public void setImeOptions(int imeOptions) {
        this.imeOptions = imeOptions;
        editText.setImeOptions(imeOptions);
    }

    public void setLines(int lines) {
        editText.setLines(lines);
    }

    public void setMaxTextLength(int maxTextLength) {
        maxLength = maxTextLength;
        // Replaces any existing input filters with a single length filter and stores the limit as
        // the counter's denominator; the counter text itself changes only on the next edit or
        // setText.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxTextLength)});
    }

    public void setOnEditTextDoneListener(OnEditTextDoneListener doneListener) {
        this.doneListener = doneListener;
    }

    public void setText(String text) {
        editText.setText(text);
        // An empty or null text skips moving the cursor; otherwise the cursor goes after the last
        // character.
        if (!TextUtils.isEmpty(text)) {
            editText.setSelection(editText.getText().length());
        }
        refreshCounter();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        if (visibility != VISIBLE) {
            // Any value other than VISIBLE, so both INVISIBLE and GONE, hides the keyboard for the
            // edit field's window.
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        else {
            editText.requestFocus();
            // The keyboard is requested 50 ms after the focus request, through the view's message
            // queue, rather than in the same call.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText, 0);
                }
            }, 50);
        }
    }
}
