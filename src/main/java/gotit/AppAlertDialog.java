/*
 * Wraps the AndroidX AlertDialog behind a chaining Builder that hands each setter to
 * AlertDialog.Builder and returns itself. create wraps the built dialog, so callers only show it,
 * dismiss it or test whether it is showing. Builder.show instead builds and shows in one step and
 * returns the bare AlertDialog.
 */
package gotit;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/** An alert dialog of the chat screens, built with the builder's text or resource forms. */
public class AppAlertDialog {
    private final AlertDialog dialog;

    /**
     * Package-private, so instances come only from Builder.create.
     */
    AppAlertDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Returns this so that create().show() can chain and the caller still keeps a handle for
     * dismiss.
     */
    public AppAlertDialog show() {
        dialog.show();
        return this;
    }

    public static class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        /**
         * Takes a string resource id; setTitleText takes ready text, and the different names keep
         * the two forms apart.
         */
        public Builder setTitle(int titleId) {
            builder.setTitle(titleId);
            return this;
        }

        public Builder setTitleText(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(int messageId) {
            builder.setMessage(messageId);
            return this;
        }

        public Builder setMessageText(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setView(View view) {
            builder.setView(view);
            return this;
        }

        /**
         * With false, the back key and taps outside do not close the dialog, so only its buttons
         * do.
         */
        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(textId, listener);
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            builder.setOnCancelListener(listener);
            return this;
        }

        public AppAlertDialog create() {
            return new AppAlertDialog(builder.create());
        }

        /**
         * Unlike create, returns the platform dialog already showing rather than an
         * AppAlertDialog.
         */
        public AlertDialog show() {
            return builder.show();
        }
    }
}
