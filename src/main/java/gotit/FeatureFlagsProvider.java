/*
 * Supplies the app's FeatureFlags through a shared INSTANCE that the static helpers read on each
 * call. The constructor wraps the given supplier with Suppliers.memoize, and get delegates to that
 * wrapped supplier.
 */
package gotit;

public final class FeatureFlagsProvider implements Supplier<FeatureFlags> {
  /**
   * INSTANCE is not final, so assigning a new provider changes what isEnabled and
   * isSecondaryEnabled return.
   */
  public static FeatureFlagsProvider INSTANCE = new FeatureFlagsProvider();
  public final Supplier<FeatureFlags> provider;

  public static boolean isEnabled() {
    return INSTANCE.get().isEnabled();
  }

  public static boolean isSecondaryEnabled() {
    return INSTANCE.get().isSecondaryEnabled();
  }

  public FeatureFlagsProvider(Supplier<FeatureFlags> provider) {
    this.provider = Suppliers.memoize(provider);
  }

  @Override
  public FeatureFlags get() {
    return provider.get();
  }

  public FeatureFlagsProvider() {
    // With no arguments, the provider serves a DefaultFeatureFlags object created here.
    this(Suppliers.ofInstance(new DefaultFeatureFlags()));
  }
}
