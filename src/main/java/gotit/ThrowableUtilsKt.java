/*
 * Adds one throwable as suppressed to another after checking both are non-null. It skips the case
 * where both are the same object, which Throwable.addSuppressed rejects.
 */
package gotit;

public class ThrowableUtilsKt {
    public static final void addSuppressed(Throwable $this$addSuppressed, Throwable exception) {
        ObjectUtils.checkNotNullParameter($this$addSuppressed, "$this$addSuppressed");
        ObjectUtils.checkNotNullParameter(exception, "exception");
        if ($this$addSuppressed != exception) {
            SuppressionSupport.INSTANCE.addSuppressed($this$addSuppressed, exception);
        }
    }
}
