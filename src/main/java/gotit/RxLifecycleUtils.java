/*
 * Holds shared stream helpers for lifecycle binding; the constructor throws, so the class is used
 * only through its static fields.
 */
package gotit;

import com.trello.rxlifecycle3.OutsideLifecycleException;

import java.util.concurrent.CancellationException;

public final class RxLifecycleUtils {

    public RxLifecycleUtils() {
        throw new AssertionError("No instances!");
    }

    /**
     * Predicate that passes a Boolean through unchanged, keeping only true values.
     */
    public static final aq3<Boolean> truthyFilter = new aq3<Boolean>() {
        @Override
        public boolean a(Boolean input) throws Exception {
            return input;
        }
    };

    static {
        new yp3<Object, ro3>() {
            @Override
            public ro3 apply(Object v) throws Exception {
                return ro3.a(new CancellationException());
            }
        };
    }

    /**
     * Maps an OutsideLifecycleException to true; any other throwable goes to sp3.a and the
     * function then throws rather than returning.
     */
    public static final yp3<Throwable, Boolean> outsideLifecycleErrorFilter = new yp3<Throwable, Boolean>() {

        @Override
        public Boolean apply(Throwable v) throws Exception {
            if (!(v instanceof OutsideLifecycleException)) {
                sp3.a(v);
                throw null;
            }
            return true;
        }

    };
}
