/*
 * Identity mapping for RxJava chains of PurchaseResult. It holds no state, so the single INSTANCE
 * can be reused by every stream.
 */
package gotit;

import io.reactivex.functions.Function;

/** Passes a purchase's result on as it is. */
public final class ResponseToTokenFunction implements Function<PurchaseResult, PurchaseResult> {
    public static final ResponseToTokenFunction INSTANCE = new ResponseToTokenFunction();

    private ResponseToTokenFunction() {
    }

    @Override
    public PurchaseResult apply(PurchaseResult result) {
        return result;
    }
}
