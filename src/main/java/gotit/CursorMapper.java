/*
 * Wraps a row mapping as a CursorFunction. apply casts its argument to an Android Cursor and
 * delegates to CursorOps.mapCursor with that mapping.
 */
package gotit;

import android.database.Cursor;

import java.util.Map;

public final class CursorMapper implements CursorOps.CursorFunction {
  public final Map rowMapping;

  public CursorMapper(Map rowMapping) {
    this.rowMapping = rowMapping;
  }

  public static CursorOps.CursorFunction create(Map rowMapping) {
    return new CursorMapper(rowMapping);
  }

  @Override
  public Object apply(Object cursor) {
    // A non-Cursor argument fails here with ClassCastException.
    return CursorOps.mapCursor(rowMapping, (Cursor) cursor);
  }
}
