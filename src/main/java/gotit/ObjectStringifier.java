/*
 * Appends "null", or else an object's short class name followed by '{' and its identity hash code
 * in hex.
 */
package gotit;

/** Provides helper methods for getting a string that represents objects. */
public class ObjectStringifier {

  public static void appendIdentity(Object obj, StringBuilder builder) {
    if (obj == null) {
      builder.append("null");
    } else {
      String simpleName = obj.getClass().getSimpleName();
      // Anonymous classes have an empty simple name, so the full name is cut after its last dot;
      // for example, a.b.Foo$1 becomes Foo$1.
      if (simpleName == null || simpleName.length() <= 0) {
        simpleName = obj.getClass().getName();
        final int separator = simpleName.lastIndexOf('.');
        if (separator > 0) {
          simpleName = simpleName.substring(separator + 1);
        }
      }
      builder.append(simpleName);
      builder.append('{');
      builder.append(Integer.toHexString(System.identityHashCode(obj)));
    }
  }
}
