package gotit;

import co.oblemex.android.backend.iap.IabHelper;

/**
 * Represents the result of an in-app billing operation.
 * A result is composed of a response code (an integer) and possibly a
 * message (String). You can get those by calling
 * {@link #getResponseCode()} and {@link #getMessage()}, respectively. You
 * can also inquire whether a result is a success or a failure by
 * calling {@link #isSuccess()} and {@link #isFailure()}.
 */
public class IabResult {
    public int code;
    public String message;

    public IabResult(int response, String message) {
        this.code = response;
        // A null or whitespace-only message falls back to the bare response description. Otherwise
        // the description is appended in parentheses.
        if (message == null || message.trim().length() == 0) {
            this.message = IabHelper.getResponseDesc(response);
        } else {
            this.message = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
        }
    }

    public String getMessage() {
        return message;
    }

    public int getResponseCode() {
        return code;
    }

    public boolean isSuccess() {
        // Only code 0 is success; every other code, negative ones included, is a failure.
        return code == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + getMessage();
    }
}
