/*
 * Presents Word and Google Docs as the two ways to attach a file and reports the choice as an int
 * through SelectFileMethodListener. Word is reported as 0 and Google Docs as 1. The close icon
 * calls onClose. The view keeps no state besides the listener, which must be set before any icon
 * is tapped.
 */
package co.oblemex.android.screens.ask.english_attach_file.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;

public class SelectFileMethodView extends LinearLayout {

    public interface SelectFileMethodListener {
        void onClose();
        void onMethodSelected(int methodType);
    }

    public SelectFileMethodListener listener;


    public SelectFileMethodView(Context context) {
        super(context);
        initView();
    }

    public SelectFileMethodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SelectFileMethodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        inflate(getContext(), R.layout.view_english_select_file, this);
        // Binding here only attaches click handlers, because the view has no bound fields.
        ButterKnife.bind(this, this);
    }

    // Method type 0 is MS Word
    @OnClick(R.id.ic_ms_word)
    public void onMsWordClicked() {
        listener.onMethodSelected(0);
    }

    // Method type 1 is Google Docs
    @OnClick(R.id.ic_gg_docs)
    public void onGgDocsClicked()
    {
        listener.onMethodSelected(1);
    }

    @OnClick(R.id.icon_close)
    public void onCloseClicked()
    {
        listener.onClose();
    }

    /**
     * Replaces any earlier listener; later taps call only the new one.
     */
    public void setOnHelperSelectFileMethodListener(SelectFileMethodListener listener) {
        this.listener = listener;
    }
}
