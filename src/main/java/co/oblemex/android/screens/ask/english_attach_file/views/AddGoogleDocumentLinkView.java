/*
 * Provides a form for entering a Google Docs document link and reports the user's choice through
 * AddGoogleDocumentLinkListener. Each text change reruns validateLink, which toggles the error
 * text, the field's error background and the continue button. Pressing Done or Go on the keyboard
 * continues only when the link validates. The back and continue buttons call the listener
 * directly, so it must be set with setOnHelperAddGoogleDocumentLinkListener before either is
 * tapped.
 */
package co.oblemex.android.screens.ask.english_attach_file.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;
import co.oblemex.android.views.StateEditView;
import com.jakewharton.rxbinding2.widget.RxTextView;


public class AddGoogleDocumentLinkView extends LinearLayout {

    /**
     * Callbacks for the host; onContinue receives the trimmed link text.
     */
    public interface AddGoogleDocumentLinkListener {
        void onBack();

        void onContinue(String link);
    }

    @BindView(R.id.edit_gg_docs_link)
    public StateEditView mEditLink;

    @BindView(R.id.text_error)
    public TextView mTextError;

    @BindView(R.id.btn_continue)
    public Button mTextContinue;

    public AddGoogleDocumentLinkListener listener;

    public AddGoogleDocumentLinkView(Context context) {
        super(context);
        initView();
    }

    public AddGoogleDocumentLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AddGoogleDocumentLinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        inflate(getContext(), R.layout.view_english_add_gg_docs_link, this);
        // Binding must follow inflation, because the views it looks up live in the inflated
        // layout.
        ButterKnife.bind(this, this);

        // RxTextView emits the current text on subscribe, so validateLink runs at once on the
        // empty field and disables the continue button.
        RxTextView.textChanges(mEditLink)
                .map(CharSequence::toString)
                .subscribe(s -> {
                    validateLink();
                }, (e) -> {
                });

        RxTextView
                .editorActions(mEditLink)
                .subscribe(integer -> {
                    // Other editor actions, such as Next, are ignored.
                    if (integer == EditorInfo.IME_ACTION_DONE || integer == EditorInfo.IME_ACTION_GO) {
                        if (validateLink()) {
                            onContinueClicked();
                        }
                    }
                }, (e) -> {
                });

        // Runs after the subscriptions, whose first validation of the empty field showed the
        // error. This hides the error again and leaves the continue button disabled.
        mTextError.setVisibility(INVISIBLE);
        mEditLink.setBackgroundError(false);
    }

    // Accepts only Google Docs document links; updates the error state and the continue button
    public final boolean validateLink() {
        // The error state is reset first, so a passing link clears any earlier error.
        mEditLink.setBackgroundError(false);
        mTextError.setVisibility(INVISIBLE);
        // Whitespace around a pasted link is trimmed before checking. A spreadsheets link on the
        // same host matches WEB_URL but fails the document prefix check.
        String linkText = mEditLink.getText().toString().trim();
        if (!TextUtils.isEmpty(linkText)
                && Patterns.WEB_URL.matcher(linkText).matches()
                && linkText.startsWith("https://docs.google.com/document/d")) {
            mTextContinue.setEnabled(true);
            return true;
        }

        mTextContinue.setEnabled(false);
        mTextError.setVisibility(VISIBLE);
        mEditLink.setBackgroundError(true);
        return false;
    }

    @OnClick(R.id.bt_back)
    public void onBackClicked() {
        // Throws if no listener has been set.
        listener.onBack();
    }

    @OnClick(R.id.btn_continue)
    public void onContinueClicked() {
        // Trimmed the same way as in validateLink, so the listener receives exactly the text that
        // was checked.
        String link = mEditLink.getText().toString().trim();
        listener.onContinue(link);
    }

    public void setOnHelperAddGoogleDocumentLinkListener(AddGoogleDocumentLinkListener listener) {
        this.listener = listener;
    }
}
