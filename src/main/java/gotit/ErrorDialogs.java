/*
 * Shows an OK-only dialog titled "oops" with the given message, or the general error text when the
 * message is null or empty. showDefault and showGeneric both pass null, so they always show the
 * general text.
 */
package gotit;

import android.app.Activity;

import co.oblemex.android.R;

/** The "oops" dialog of a failed request, with the server's message or a general one. */
public final class ErrorDialogs {
    private ErrorDialogs() {
    }

    public static void show(Activity activity, String message) {
        // The null listener on OK means tapping it only dismisses the dialog.
        AlertDialogBuilder.with(activity)
                .setTitle(R.string.all_oops)
                .setMessage(StringUtils.isEmpty(message) ? activity.getString(R.string.error_unknown) : message)
                .setPositiveButton(R.string.all_ok, null)
                .show();
    }

    public static void showDefault(Activity activity) {
        show(activity, null);
    }

    public static void showGeneric(Activity activity) {
        show(activity, null);
    }
}
