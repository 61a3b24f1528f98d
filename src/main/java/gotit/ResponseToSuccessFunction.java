/*
 * Identity mapping for RxJava chains of Boolean results. The function keeps no state, so the one
 * shared INSTANCE serves every caller.
 */
package gotit;

import io.reactivex.functions.Function;

/** Passes a request's success flag on as it is. */
public final class ResponseToSuccessFunction implements Function<Boolean, Boolean> {
    public static final ResponseToSuccessFunction INSTANCE = new ResponseToSuccessFunction();

    private ResponseToSuccessFunction() {
    }

    @Override
    public Boolean apply(Boolean success) {
        return success;
    }
}
