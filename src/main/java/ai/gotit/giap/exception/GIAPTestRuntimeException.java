/*
 * Unchecked error carrying only the fixed message "Test" and no other state.
 */
package ai.gotit.giap.exception;

public class GIAPTestRuntimeException extends GIAPRuntimeException {
    public GIAPTestRuntimeException() {
        super("Test");
    }
}
