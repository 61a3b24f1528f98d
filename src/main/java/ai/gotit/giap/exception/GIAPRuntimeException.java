/*
 * Unchecked base for the other runtime errors here; it passes its reason straight to
 * RuntimeException.
 */
package ai.gotit.giap.exception;

public class GIAPRuntimeException extends RuntimeException {
    public GIAPRuntimeException(String reason) {
        super(reason);
    }
}
