/*
 * Wraps AlertDialog.Builder so that every setter returns this builder for chaining, and the short
 * names forward to the set* methods. Dialogs shown through show() are recorded as weak references
 * in one static list that all builders share. dismissCurrent and dismissAll walk that list, and
 * every access to it is synchronized on the list itself. The static create and showDialog helpers
 * build the common one-button alerts.
 */
package gotit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's alert dialogs: a fluent builder over AlertDialog (setTitle/setMessage/... or the short
 * title/message/... names) that keeps the dialogs it shows, so that screens can dismiss the
 * current one or all of them.
 */
public class AlertDialogBuilder {
    /**
     * Weak references let a closed or discarded dialog be collected even while it is still listed.
     * Only dismissCurrent and dismissAll remove entries, so the list grows with each show in
     * between.
     */
    private static final List<WeakReference<Dialog>> shown = new ArrayList<>();
    private final AlertDialog.Builder builder;

    private AlertDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public static AlertDialogBuilder with(Context context) {
        return new AlertDialogBuilder(context);
    }

    public static AlertDialogBuilder create(Context context) {
        return with(context);
    }

    /** A builder of the chat screens' dialogs. */
    public static AppAlertDialog.Builder newBuilder(Context context) {
        // Returns AppAlertDialog's own builder, not this class, so its dialogs are never recorded
        // in the shown list.
        return new AppAlertDialog.Builder(context);
    }

    public static AlertDialogBuilder from(Context context) {
        return with(context);
    }

    /**
     * A plain alert with an OK button. Unless keepOrientation is set, a BaseActivity gets its
     * orientation back when the alert is dismissed.
     */
    public static AlertDialogBuilder create(Activity activity, CharSequence title, CharSequence message,
                                            boolean keepOrientation, DialogInterface.OnDismissListener dismissListener) {
        // The alert is only configured here, not shown; the caller must call show() to display and
        // record it.
        AlertDialogBuilder alert = with(activity).setTitle(title).setMessage(message).setPositiveButton(R.string.all_ok, null);
        // Replaces any dismiss listener set earlier, and restores orientation before the caller's
        // listener runs.
        alert.builder.setOnDismissListener(dialog -> {
            // For example, keepOrientation false in a BaseActivity restores orientation, while a
            // plain Activity never has it restored.
            if (!keepOrientation && activity instanceof BaseActivity) {
                ((BaseActivity) activity).restoreOrientation();
            }
            if (dismissListener != null) {
                dismissListener.onDismiss(dialog);
            }
        });
        return alert;
    }

    /** An alert with one button; its text defaults to OK. */
    public static Dialog showDialog(Activity activity, CharSequence title, CharSequence message, CharSequence button,
                                    boolean cancelable, DialogInterface.OnClickListener listener) {
        AlertDialogBuilder alert = with(activity).setTitle(title).setMessage(message).setCancelable(cancelable);
        // An empty button text falls back to the OK string.
        if (StringUtils.isEmpty(button)) {
            alert.setPositiveButton(R.string.all_ok, listener);
        } else {
            alert.setPositiveButton(button, listener);
        }
        // Goes through show(), so the dialog joins the tracked list.
        return alert.show();
    }

    /** Dismisses the dialog shown last, if it is still up. */
    public static void dismissCurrent() {
        // Locks the same list that show() and dismissAll lock.
        synchronized (shown) {
            // Walks from the newest entry back, removing each one as it goes. Entries whose dialog
            // was collected or already closed are dropped, and the first one still showing is
            // dismissed and removed as well. For example, with [A open, B closed], B is dropped, A
            // is dismissed, and the list ends empty.
            for (int i = shown.size() - 1; i >= 0; i--) {
                Dialog dialog = shown.remove(i).get();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    return;
                }
            }
        }
    }

    public static void dismissAll() {
        synchronized (shown) {
            // Dismisses every dialog still showing, then clears the whole list, closed and
            // collected entries included.
            for (WeakReference<Dialog> ref : shown) {
                Dialog dialog = ref.get();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            shown.clear();
        }
    }

    public AlertDialogBuilder setTitle(int titleId) {
        builder.setTitle(titleId);
        return this;
    }

    public AlertDialogBuilder setTitle(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    public AlertDialogBuilder setMessage(int messageId) {
        builder.setMessage(messageId);
        return this;
    }

    public AlertDialogBuilder setMessage(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textId, listener);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textId, listener);
        return this;
    }

    public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setNeutralButton(textId, listener);
        return this;
    }

    public AlertDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNeutralButton(text, listener);
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public AlertDialogBuilder setView(View view) {
        builder.setView(view);
        return this;
    }

    public AlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        builder.setOnCancelListener(listener);
        return this;
    }

    /**
     * The short names below forward to the matching set* method and return the same builder.
     */
    public AlertDialogBuilder title(int titleId) {
        return setTitle(titleId);
    }

    public AlertDialogBuilder message(int messageId) {
        return setMessage(messageId);
    }

    public AlertDialogBuilder positiveButton(int textId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(textId, listener);
    }

    public AlertDialogBuilder negativeButton(int textId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(textId, listener);
    }

    public AlertDialogBuilder title(CharSequence title) {
        return setTitle(title);
    }

    public AlertDialogBuilder message(CharSequence message) {
        return setMessage(message);
    }

    public AlertDialogBuilder positiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return setPositiveButton(text, listener);
    }

    public AlertDialogBuilder negativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return setNegativeButton(text, listener);
    }

    public AlertDialogBuilder cancelable(boolean cancelable) {
        return setCancelable(cancelable);
    }

    public AlertDialog show() {
        // builder.show() creates and displays a new dialog on every call, so a builder shown twice
        // records two dialogs.
        AlertDialog dialog = builder.show();
        synchronized (shown) {
            // Added after the dialog is showing, so dismissCurrent finds the latest dialog at the
            // end of the list.
            shown.add(new WeakReference<>(dialog));
        }
        return dialog;
    }
}
