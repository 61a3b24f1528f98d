/*
 * Holds static helpers only. verify shows a terms dialog whose OK button sends the agreement
 * through the account repository, then runs onPass or onFail from the result. showActionModal
 * hands the server's modal data to ActionModalDialog as a serializable fragment argument.
 */
package gotit;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;

import androidx.fragment.app.FragmentActivity;

import co.oblemex.android.R;
import co.oblemex.android.screens.nuf.ActionModalDialog;

/**
 * Gates between sign-in and the app: the terms that must be accepted before the account is used,
 * and the action modals that the server sends.
 */
public final class AuthGate {
    private static final Logger2 LOG = Logger2.create().tag("GATE").clearContext();

    private AuthGate() {
    }

    /**
     * Shows the terms; accepting them is sent with the account's token (POST /tos/agree), then
     * onPass runs. Declining, or a failed request, runs onFail.
     */
    public static void verify(Activity activity, GateData gate, String token, Runnable onPass, Runnable onFail) {
        AlertDialogBuilder.with(activity)
                .setCancelable(false)
                .setTitle(gate.title)
                .setMessage(gate.message == null ? null : Html.fromHtml(gate.message))
                .setPositiveButton(R.string.all_ok, (dialog, which) ->
                        ServiceLocator.getInstance().getAccountRepository().agreeToTerms(gate.tosId, token)
                                .compose(RxUtils.ioToMain())
                                .subscribe(response -> onPass.run(), error -> {
                                    LOG.infoThrowable(error, "agreeToTerms");
                                    onFail.run();
                                }))
                .setNegativeButton(R.string.all_cancel, (dialog, which) -> onFail.run())
                .show();
    }

    public static void showActionModal(FragmentActivity activity, DynamicStoreData data) {
        Bundle arguments = new Bundle();
        // The data travels in the fragment arguments, so it is still there when the dialog
        // fragment is re-created.
        arguments.putSerializable("EXTRA_ACTION_MODAL", data);
        ActionModalDialog dialog = new ActionModalDialog();
        dialog.setArguments(arguments);
        dialog.showDialog(activity.getSupportFragmentManager(), "action_modal");
    }
}
