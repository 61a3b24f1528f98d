/*
 * Supplies a boolean result that may fail with any checked exception.
 */
package gotit;

public interface ThrowingBooleanSupplier {
    boolean getAsBoolean() throws Exception;
}
