/*
 * Unchecked error with a fixed message for custom props that start with an underscore.
 */
package ai.gotit.giap.exception;

public class GIAPInvalidPropsPrefixException extends GIAPRuntimeException {
    public GIAPInvalidPropsPrefixException() {
        super("Custom prop can not start with '_' character.");
    }
}
