/*
 * Declares a ValueProvider over a map from typed keys to strings.
 */
package gotit;

import java.util.Map;

public final class LazyMapProvider implements ValueProvider<Map<TypedKey<?>, String>> {

  public final void loadValue() {
    throw null;
  }
}
