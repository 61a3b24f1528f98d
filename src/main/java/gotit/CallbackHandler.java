/*
 * Runs messages on the looper's thread. A message with what 1 passes its OwnerCallback to the
 * stored owner, what 2 rethrows the RuntimeException it carries, and any other id is ignored.
 */
package gotit;

import android.os.Looper;
import android.os.Message;

public final class CallbackHandler extends BaseHandler {

    public final CallbackOwner owner;

    public CallbackHandler(CallbackOwner owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        int what = message.what;
        // For what 1, message.obj must be an OwnerCallback; any other type fails with a
        // ClassCastException here.
        if (what == 1) {
            ((OwnerCallback) message.obj).deliverTo(owner);
        } else if (what != 2) {
            new StringBuilder(31).append("Unknown message id: ").append(what).toString();
        } else {
            RuntimeException runtimeException = (RuntimeException) message.obj;
            // Throwing here raises the error on the looper's thread, not on the thread that sent
            // the message.
            throw runtimeException;
        }
    }
}
