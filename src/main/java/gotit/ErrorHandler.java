/*
 * Acts on an UnsuccessfulRequestException according to its HTTP status code: a forced update, the
 * maintenance screen, or an error dialog. The other public methods only delegate.
 * handleAccountError, handleNetworkError and isBlocked run the critical check, and
 * handleCommonError, handleServerError and isRateLimited run the general one. Codes that match
 * nothing return false, and the error is left to the caller.
 */
package gotit;

import android.app.Activity;

import co.oblemex.android.R;
import co.oblemex.android.screens.maintain.MaintenanceErrorActivity;
import co.oblemex.android.screens.upgrade.ForceUpdateActivity;
import co.oblemex.support_libs.backend.http.UnsuccessfulRequestException;

/**
 * Server answers that any screen handles the same way. Each returns true when it has dealt with
 * the error, and the caller then stops. Screens call them in pairs: first the critical check
 * (a new app version is required, maintenance, a blocked account), then the general one (too many
 * tries, a server failure).
 */
public final class ErrorHandler {
    public static final int FORBIDDEN = 403;
    public static final int UPGRADE_REQUIRED = 426;
    public static final int TOO_MANY_REQUESTS = 429;
    public static final int SERVICE_UNAVAILABLE = 503;

    private ErrorHandler() {
    }

    public static boolean handleCriticalError(Activity activity, UnsuccessfulRequestException e) {
        // 426: the update screen replaces this one, and finish removes the current activity so
        // that Back cannot return to it.
        if (e.code == UPGRADE_REQUIRED) {
            activity.startActivity(ForceUpdateActivity.newIntent(activity));
            activity.finish();
            return true;
        }
        // 503 opens maintenance but, unlike 426, leaves this activity open beneath it.
        if (e.code == SERVICE_UNAVAILABLE) {
            activity.startActivity(MaintenanceErrorActivity.newIntent(activity));
            return true;
        }
        // 403 only shows a dialog, and the screen stays where it is.
        if (e.code == FORBIDDEN) {
            showError(activity, e);
            return true;
        }
        return false;
    }

    public static boolean handleGeneralError(Activity activity, UnsuccessfulRequestException e) {
        // Overlaps with the critical check, because 503 also matches >= 500. Running this check
        // first would show a dialog instead of the maintenance screen. Example: 429 and 502 give a
        // dialog, while 404 returns false.
        if (e.code == TOO_MANY_REQUESTS || e.code >= 500) {
            showError(activity, e);
            return true;
        }
        return false;
    }

    public static boolean handleAccountError(Activity activity, UnsuccessfulRequestException e) {
        return handleCriticalError(activity, e);
    }

    public static boolean handleNetworkError(Activity activity, UnsuccessfulRequestException e) {
        return handleCriticalError(activity, e);
    }

    /**
     * Acts on the error as well as testing it: it may start screens and finish the activity.
     */
    public static boolean isBlocked(Activity activity, UnsuccessfulRequestException e) {
        return handleCriticalError(activity, e);
    }

    public static boolean handleCommonError(Activity activity, UnsuccessfulRequestException e) {
        return handleGeneralError(activity, e);
    }

    public static boolean handleServerError(Activity activity, UnsuccessfulRequestException e) {
        return handleGeneralError(activity, e);
    }

    /**
     * Shows a dialog for any 5xx too, not only for 429.
     */
    public static boolean isRateLimited(Activity activity, UnsuccessfulRequestException e) {
        return handleGeneralError(activity, e);
    }

    /** The server's own message when it gave one, else a general one. */
    private static void showError(Activity activity, UnsuccessfulRequestException e) {
        // errorMessage may be null or empty, and then the general error text is used.
        String message = StringUtils.isEmpty(e.errorMessage) ? activity.getString(R.string.error_unknown) : e.errorMessage;
        AlertDialogBuilder.with(activity)
                .setTitle(R.string.all_oops)
                .setMessage(message)
                .setPositiveButton(R.string.all_ok, null)
                .show();
    }
}
