/*
 * Shared stateless CursorFunction whose apply casts its argument to Throwable and passes it to
 * CursorOps.rethrow; a non-Throwable argument fails with ClassCastException.
 */
package gotit;

public final class ErrorRethrower implements CursorOps.CursorFunction {
    public static final ErrorRethrower INSTANCE = new ErrorRethrower();

    public static CursorOps.CursorFunction getInstance() {
        return INSTANCE;
    }

    @Override // gotit.CursorOps.CursorFunction
    public Object apply(Object obj) {
        CursorOps.rethrow((Throwable) obj);
        // rethrow never returns normally
        throw null;
    }
}
