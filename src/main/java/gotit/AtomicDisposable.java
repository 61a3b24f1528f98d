/*
 * Holds a resource in an atomic reference and treats null as the disposed state. Dispose passes
 * the stored resource to onDisposed once, even when called concurrently.
 */
package gotit;

import java.util.concurrent.atomic.AtomicReference;

public abstract class AtomicDisposable<T> extends AtomicReference<T> implements DisposableResource {

  public static final long serialVersionUID = 6537757548749041217L;

  public AtomicDisposable(T value) {
    super(ObjectChecks.requireNonNull(value, "value is null"));
  }

  @Override
  public final boolean isDisposed() {
    return get() == null;
  }

  @Override
  public final void dispose() {
    if (get() != null) {
      // Only the caller whose getAndSet actually removes the value gets it back non-null.
      T resource = getAndSet(null);
      if (resource != null) {
        onDisposed(resource);
      }
    }
  }

  public abstract void onDisposed(T resource);
}
