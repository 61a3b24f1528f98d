/*
 * Stateless singleton CursorFunction that casts its argument to an Android Cursor and converts it
 * with CursorOps.fromCursor; a non-Cursor argument fails the cast.
 */
package gotit;

import android.database.Cursor;

public final class CursorMapper2 implements CursorOps.CursorFunction {
    public static CursorOps.CursorFunction getInstance() {
        return instance;
    }

    public static final CursorMapper2 instance = new CursorMapper2();

    @Override public Object apply(Object value) {
        return CursorOps.fromCursor((Cursor)value);
    }
}
