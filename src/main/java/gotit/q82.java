/*
 * Abstract base typed by T, which must extend w82 of itself. It declares only abstract methods,
 * with no fields or logic. The signatures take message objects, map entries, an o82 registry,
 * readers, a writer and s72 data, and the reading and writing methods may throw IOException.
 */
package gotit;

import java.io.IOException;
import java.util.Map;

public abstract class q82<T extends w82<T>> {
  public abstract boolean a(ma2 message);

  public abstract u82<T> a(Object message);

  public abstract void c(Object message);

  public abstract u82<T> b(Object message);

  public abstract int a(Map.Entry<?, ?> extension);

  public abstract Object a(
      o82 extensionRegistry, ma2 defaultInstance, int number);

  public abstract void a(
      bb2 source, Object extensionObject, o82 extensionRegistry, u82<T> extensions)
      throws IOException;

  /**
   * This generic overload takes an unknown-field value of type UB and a wb2 schema parameterized
   * by UT and UB, and returns a UB.
   */
  public abstract <UT, UB> UB a(
      bb2 reader,
      Object extensionObject,
      o82 extensionRegistry,
      u82<T> extensions,
      UB unknownFields,
      wb2<UT, UB> unknownFieldSchema)
      throws IOException;

  public abstract void a(qc2 writer, Map.Entry<?, ?> extension) throws IOException;

  public abstract void a(
      s72 data, Object extensionObject, o82 extensionRegistry, u82<T> extensions)
      throws IOException;
}
