package co.oblemex.android.backend.iap;

import gotit.IabResult;

/**
 * Exception with an associated IabResult.
 * To get the IAB result that caused this exception to be thrown,
 * call {@link #getResult()}.
 */

public class IabException extends Exception {
    public IabException(IabResult r) {
        // No cause: getCause() returns null.
        this(r, null);
    }

    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }

    /**
     * Every constructor ends here. r must be non-null, because its message is read first.
     */
    public IabException(IabResult r, Exception cause) {
        super(r.getMessage(), cause);
        mResult = r;
    }

    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    /**
     * Returns the IAB result that this exception signals.
     */
    public IabResult getResult() {
        return mResult;
    }

    /**
     * Public and writable, so getResult() returns whatever was last assigned.
     */
    public IabResult mResult;
}
