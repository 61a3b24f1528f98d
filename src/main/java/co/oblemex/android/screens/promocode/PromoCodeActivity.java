/*
 * Lets the user type or receive a promo code and redeem it for the current account. setupViews
 * wires the field: editing clears any shown error and enables submit only for non-blank text, and
 * the keyboard's done action submits just like the button. sendPromoCode sends the trimmed code
 * and keeps a progress dialog up until the reply. It then either shows the message as an error
 * under the field, or clears the field, refreshes the session and opens PromoSuccessDialog with
 * the reply's image, message and button.
 */
package co.oblemex.android.screens.promocode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseActivity;
import co.oblemex.android.views.StateEditView;
import co.oblemex.support_libs.backend.http.UnsuccessfulRequestException;

import gotit.AnalyticsManager;
import gotit.ErrorResponse;
import gotit.ProfileResponse;
import gotit.JsonParser;
import gotit.Logger2;
import gotit.RxUtils;
import gotit.ServiceLocator;
import gotit.StringUtils;
import gotit.User;
import com.jakewharton.rxbinding2.widget.RxTextView;

public class PromoCodeActivity extends BaseActivity {

    //region Views

    static {
        Logger2.create().tag("PROMO").clearContext();
    }

    @BindView(R.id.btn_submit) public Button mButtonSubmit;
    @BindView(R.id.tv_promo_instruction) public TextView mTextPromoInstruction;
    @BindView(R.id.tv_promo) public StateEditView mTextPromo;
    @BindView(R.id.tv_error_message) public TextView mTextErrorMessage;
    //endregion

    //region Initialization

    /**
     * Instantiates a promo-code activity with the given promo-code
     * already filled in the code-field.
     *
     * @param promoCode the promo code to fill in
     * @return the intent
     */
    public static Intent createIntent(Context context, String promoCode) {
        // The code travels under the promo_code extra, which setupViews reads back when the screen
        // starts.
        Intent intent = new Intent(context, PromoCodeActivity.class);
        intent.putExtra("promo_code", promoCode);
        return intent;
    }

    //endregion


    public void setupViews() {

        AnalyticsManager.getInstance().newEvent("promo_code_view did appear").submit();

        //Initial setup
        mButtonSubmit.setEnabled(true);
        mTextPromo.clearFocus();
        mTextErrorMessage.setVisibility(View.GONE);

        //Keyboard listener
        mTextPromo.setOnEditorActionListener((v, actionId, event) -> {
            // Only the done action is consumed; returning false for any other action lets the
            // field handle it as usual.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                sendPromoCode();
                hideKeyboard(v);
                return true;
            }
            return false;
        });

        //Text change listener
        RxTextView.textChanges(mTextPromo)
                .map(s -> s.toString().trim())
                .subscribe(s -> {
                    //Sets the button state
                    if (mTextPromo.isError()) {
                        // The error from a failed attempt disappears as soon as the user edits the
                        // code.
                        mTextPromo.setBackgroundError(false);
                        mTextErrorMessage.setVisibility(View.GONE);
                    }
                    // Blank or spaces-only text disables submit; for example "  " trims to length
                    // 0.
                    mButtonSubmit.setEnabled(s.trim().length() > 0);
                }, e -> {
                });

        //Get the promo code from the intent, if necessary.
        String promoCode = getIntent().getStringExtra("promo_code");
        // Setting the text fires the text-change subscription set up above, so a passed-in code
        // also enables the submit button.
        if (!StringUtils.isEmpty(promoCode)) {
            mTextPromo.setText(promoCode);
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_promocode);
        // Views must be bound before setupViews, which reads the bound fields.
        ButterKnife.bind(this);
        setupToolbar();
        setupViews();
    }

    //region Listeners


    @OnClick(R.id.btn_submit) public void sendPromoCode() {
        String promoCode = mTextPromo.getText().toString().trim();
        // This guard also covers the keyboard path, because the done action calls this method even
        // while the submit button is disabled.
        if (TextUtils.isEmpty(promoCode)) {
            return;
        }

        User user = (User) ServiceLocator.getInstance().getAccountRepository().getUserSubject().getValue();
        hideKeyboard(mTextPromo);

        // The progress dialog is hidden again in both the success and the error callbacks.
        showProgressDialog(0, R.string.all_please_wait);
        ServiceLocator
                .getInstance()
                .getAccountRepository()
                .redeemPromoCode(user.getId(), promoCode)
                .compose(lifecycleTransformer())
                .compose(RxUtils.ioToMain())
                .subscribe((ProfileResponse response) -> {
                        hideProgressDialog();

                        // A reply that arrives but reports failure is shown the same way as an
                        // error response, using the reply's own message.
                        if (!response.isSuccess()) {

                            mTextPromo.setBackgroundError(true);
                            mTextErrorMessage.setVisibility(View.VISIBLE);
                            mTextErrorMessage.setText(response.getMessage());

                        } else {
                            //success, clear the promo code and show the success dialog
                            mTextPromo.setText("");

                            // The session refresh runs on its own and its result and errors are
                            // ignored; the success dialog opens without waiting for it.
                            ServiceLocator.getInstance().getSession().refresh()
                                    .compose(RxUtils.ioToMain())
                                    .subscribe(ignored -> { }, e -> {});

                            showSuccessDialog(response);
                        }
                    },
                        e -> {
                            hideProgressDialog();
                            // Only UnsuccessfulRequestException carries an error body to parse;
                            // any other error just closes the progress dialog and leaves the field
                            // as it was.
                            if (e instanceof UnsuccessfulRequestException) {
                                mTextPromo.setBackgroundError(true);
                                mTextErrorMessage.setVisibility(View.VISIBLE);

                                ErrorResponse errorResponse = JsonParser.parse(((UnsuccessfulRequestException) e).errorBody, ErrorResponse.class);

                                String errorResponseToDisplay = errorResponse.message;
                                mTextErrorMessage.setText(errorResponseToDisplay);
                    }
                });
    }

    public final void showSuccessDialog(ProfileResponse response){
        PromoSuccessDialog fragment = new PromoSuccessDialog();
        // PromoSuccessDialog reads these four values back under the keys set in createArguments.
        fragment.setArguments(PromoSuccessDialog.createArguments(
                response.getImageUrl(),
                response.getMessage(),
                response.getButton().getAction(),
                response.getButton().getText()
        ));
        fragment.showDialog(getSupportFragmentManager(), "PROMO_SUCCESS_DIALOG");
    }

    //endregion
}
