/*
 * Takes messages from a transformation worker on this handler's looper. What 0 carries a result
 * for the transformer's parent, what 1 carries a RuntimeException to rethrow here, and any other
 * id is ignored.
 */
package gotit;

import android.os.Message;

import com.google.android.gms.common.api.Status;

public final class TransformationHandler extends BaseHandler {
    /**
     * Must be set before a what 0 message arrives; it supplies both the lock and the parent that
     * gets the result.
     */
    public TransformedResult transformer;

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                ApiResult result = (ApiResult) message.obj;
                // The result is delivered under the transformer's sync lock, so it is serialized
                // with other code that holds the same lock.
                synchronized (TransformedResult.getSyncLock(transformer)) {
                    // A null result becomes a Status with code 13; a StatusResult passes on its
                    // own status; any other result is set directly on the parent.
                    if (result == null) {
                        TransformedResult.setStatus(TransformedResult.getParent(transformer), new Status(13, "Transform returned null"));
                    } else if (result instanceof StatusResult) {
                        TransformedResult.setStatus(TransformedResult.getParent(transformer), ((StatusResult) result).getStatus());
                    } else {
                        TransformedResult.getParent(transformer).setResult(result);
                    }
                }
                return;
            case 1:
                RuntimeException runtimeException = (RuntimeException) message.obj;
                String valueOf = String.valueOf(runtimeException.getMessage());
                if (valueOf.length() != 0) {
                    "Runtime exception on the transformation worker thread: ".concat(valueOf);
                } else {
                    new String("Runtime exception on the transformation worker thread: ");
                }
                // Rethrown so the worker's failure surfaces on this looper's thread.
                throw runtimeException;
            default:
                new StringBuilder(70).append("TransformationResultHandler received unknown message type: ").append(message.what).toString();
                return;
        }
    }
}
