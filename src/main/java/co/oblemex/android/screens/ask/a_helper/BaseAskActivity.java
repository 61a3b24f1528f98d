/*
 * Shared base for the ask screens. While resumed, it is registered on the default EventBus, asks
 * AskFlowManager whether a question may be asked, and refreshes the session balance in an optional
 * balance view. A CannotAskEvent leads to the one-question dialog, and a StoreUpdatedEvent
 * refreshes the balance and then calls the onSurgeUpdated hook. Subclasses supply the flow and
 * view names that trackScreenView uses, and they can override the empty hooks. handleRequestError
 * turns a failed request into an error or purchase dialog by trying two JSON error shapes in turn.
 */
package co.oblemex.android.screens.ask.a_helper;

import android.Manifest;
import android.app.Dialog;
import android.widget.TextView;
import android.widget.Toast;

import co.oblemex.android.R;
import co.oblemex.android.backend.server_api.json.ocr.OcrData;
import co.oblemex.android.screens.a_base.BaseActivity;
import co.oblemex.android.screens.chat.expert.ExpertChatActivity;
import co.oblemex.android.screens.main.store.StaticStoreActivity;
import co.oblemex.support_libs.backend.http.UnsuccessfulRequestException;

import gotit.AccessibilityHelper;
import gotit.AlertDialogBuilder;
import gotit.AnalyticsManager;
import gotit.AskFlowManager;
import gotit.ChatQuestionStore;
import gotit.ErrorDialogs;
import gotit.ErrorListResponse;
import gotit.ErrorResponse;
import gotit.JsonParser;
import gotit.Logger2;
import gotit.ServiceLocator;
import gotit.SessionManager;
import gotit.StorePurchaseUtils;
import gotit.StringUtils;
import gotit.StoreUpdatedEvent;
import gotit.User;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Common methods for the ask screens.
 */
public abstract class BaseAskActivity extends BaseActivity {
    public static final Logger2 logger = Logger2.create().tag("BASEASK").clearContext();

    /**
     * Stays null when the shared session pool feature is on or when initBalanceView is never
     * called, so every write to it checks for null first.
     */
    public TextView balanceText;
    /**
     * Kept so that a CannotAskEvent arriving while the dialog is already up does not stack a
     * second dialog.
     */
    public Dialog oneQuestionDialog;

    public abstract String getFlowName();
    public abstract String getViewName();

    public void onBalanceClicked() {
        // do nothing
    }

    public void onSurgeUpdated() {
        // do nothing
    }

    /**
     * The question is stored in ChatQuestionStore and also passed as an extra, then the chat
     * starts under request code 106.
     */
    public void openChatWithQuestion(String question) {
        ChatQuestionStore.put(question);

        openActivityForResult(106, ExpertChatActivity.class,
                "selected_question", question, "routing", "open_from_confirm");
    }

    public void trackView(String screenName) {
        AnalyticsManager.AnalyticsEvent event = AnalyticsManager
                .getInstance().newEvent("photo_rec_ask_flow");
        event.putAttribute("view", screenName);
        event.submit();
    }

    @Subscribe
    public void onCannotAskEvent(AskFlowManager.CannotAskEvent e) {
        showOneQuestionDialog();
    }

    @Override
    public void onPause() {
        // This call comes before super.onPause, mirroring the EventBus call in onResume, which comes
        // after super.onResume.
        EventBus.getDefault().unregister(this);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registration must come before checkCanAsk so that any CannotAskEvent that follows from
        // the check can be delivered to onCannotAskEvent.
        EventBus.getDefault().register(this);
        AskFlowManager.getInstance().checkCanAsk();

        updateSessionBalance();
    }

    @Subscribe
    public void onSurgeInfoChanged(StoreUpdatedEvent e) {
        updateSessionBalance();
        onSurgeUpdated();
    }

    /**
     * Users with the shared_session_pool feature get no balance view at all. For everyone else,
     * tapping the balance first calls the onBalanceClicked hook and then opens the store screen.
     */
    public void initBalanceView() {
        // shared session pool has no balances
        User user = ServiceLocator.getInstance().getAccountRepository().getUserSubject().getValue();
        if (user != null && user.hasFeature("shared_session_pool")) {
            return;
        }

        balanceText = AccessibilityHelper.createBalanceView(this);
        balanceText.setOnClickListener(view -> {
            onBalanceClicked();
            openActivity(StaticStoreActivity.class);
        });
        updateSessionBalance();
    }

    /**
     * Photo recognition needs both the account feature flag and a granted camera permission.
     */
    public boolean canUsePhotoRecognition() {
        User account = ServiceLocator.getInstance().getAccountRepository().getUserSubject().getValue();
        return account.hasFeature("ask_flow_photo_recognition")
                && hasPermission(Manifest.permission.CAMERA);
    }

    /**
     * There are three early exits: no pending question id means nothing to show, an id of "0" only
     * shows a short toast, and an already showing dialog is not replaced.
     */
    public void showOneQuestionDialog() {
        String expertChatQuestion = AskFlowManager.getInstance().getPendingQuestionId();

        if (StringUtils.isEmpty(expertChatQuestion)) {
            return;
        }

        if ("0".equals(expertChatQuestion)) {
            Toast.makeText(this, R.string.ask_Invalid_question, Toast.LENGTH_SHORT).show();
            return;
        }

        if (oneQuestionDialog != null && oneQuestionDialog.isShowing()) {
            return;
        }

        oneQuestionDialog = AlertDialogBuilder.create(this)
                .setTitle(R.string.ask_One_question_at_time_Title)
                .setMessage(R.string.ask_One_question_at_time_Message)
                .setCancelable(true)
                .setPositiveButton(R.string.back_to_problem, (dialogInterface, i) -> {
                    // Going back to the pending question opens its expert chat, and result code 2
                    // tells the caller to close too before this screen finishes.
                    startActivity(ExpertChatActivity.createQuestionIntent(this, expertChatQuestion));
                    setResult(2);
                    finish();
                })
                .show();
    }

    /**
     * Tracks a screen view in the ask flow.
     */
    public void trackScreenView() {
        // An empty flow name turns screen tracking off for that subclass.
        if (getFlowName().isEmpty()) {
            return;
        }

        AnalyticsManager.AnalyticsEvent event = AnalyticsManager
                .getInstance().newEvent(getFlowName());
        event.putAttribute("view", getViewName());
        OcrData ocrData = AskFlowManager.getInstance().getOcrData();
        // The solver session id is attached only when OCR data exists from an earlier step.
        if (ocrData != null) {
            event.putAttribute("solver_session_id", ocrData.getSolverSessionId());
        }
        event.submit();
    }

    /**
     * Any failure while reading the session blanks the balance text instead of crashing. A balance
     * of 5 shows "5", with an accessibility text built from the same number.
     */
    public final void updateSessionBalance() {
        try {
            SessionManager sessionManager = ServiceLocator.getInstance().getSession().getSessionSubject().getValue();
            int sessionBalance = sessionManager.getBalance();
            if (balanceText != null) {
                balanceText.setText("" + sessionBalance);
                balanceText.setContentDescription(getString(R.string.accessibility_session_balance_format, sessionBalance));
            }
        } catch (Exception e) {
            if (balanceText != null) {
                balanceText.setText("");
            }
        }
    }

    /**
     * Only UnsuccessfulRequestException carries a body to parse; any other throwable gets the
     * default error dialog.
     */
    public void handleRequestError(Throwable throwable) {
        if (throwable instanceof UnsuccessfulRequestException) {
            ErrorResponse errorResponse = null;
            try {
                errorResponse = JsonParser.fromJson(((UnsuccessfulRequestException) throwable).body, ErrorResponse.class);
                // A parsed message equal to this exact sentence shows the default error dialog.
                // Any other parsed message is logged and passed to the purchase dialog.
                if ("You don't have enough credit to ask this question".equals(errorResponse.message)) {
                    ErrorDialogs.showDefault(this);
                } else {
                    logger.debugFormat("Not lack credit error: %s", errorResponse.message);
                    StorePurchaseUtils.showPurchaseDialog(this, null, "", () -> logger.infoFormat("finished payment"), errorResponse.message);
                }
            } catch (Exception e) {
                // If the body is not an ErrorResponse, or handling it throws, the body is parsed
                // again as an error list, and the first error in it is shown.
                logger.infoThrowable(e, "Error on parse");
                try {
                    ErrorListResponse errorMessages = JsonParser.fromJson(((UnsuccessfulRequestException) throwable).body, ErrorListResponse.class);
                    if (errorMessages.hasErrors()) {
                        ErrorDialogs.show(this, errorMessages.getFirstError().getMessage());
                    } else {
                        ErrorDialogs.showGeneric(this);
                    }
                } catch (Exception ex) {
                    // When both parses fail, a non-empty message from the first parse is preferred
                    // over the generic dialog.
                    if (errorResponse != null && !StringUtils.isEmpty(errorResponse.message)) {
                        ErrorDialogs.show(this, errorResponse.message);
                    } else {
                        ErrorDialogs.showGeneric(this);
                    }
                }
            }
        } else {
            ErrorDialogs.showDefault(this);
        }
    }

}
