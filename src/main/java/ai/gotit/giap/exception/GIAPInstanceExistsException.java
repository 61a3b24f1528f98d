/*
 * Unchecked error thrown with a fixed message that points callers to getInstance().
 */
package ai.gotit.giap.exception;

public class GIAPInstanceExistsException extends GIAPRuntimeException {
    public GIAPInstanceExistsException() {
        super("Instance exists. Call getInstance() instead.");
    }
}
