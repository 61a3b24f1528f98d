/*
 * Supplies the Dependency from DependencyModule through the Factory interface and fails with a
 * message if the module returns null. InstanceHolder keeps the single provider.
 */
package gotit;

public final class SingletonProvider implements Factory<Dependency> {
  @Override
  public Dependency get() {
    return provide();
  }

  public static SingletonProvider getInstance() {
    return InstanceHolder.getInstance();
  }

  public static Dependency provide() {
    Dependency dependency = DependencyModule.provideDependency();
    Preconditions.checkNotNull(dependency, "Cannot return null from a non-@Nullable @Provides method");
    return dependency;
  }

  public static final class InstanceHolder {
    public static final SingletonProvider instance = new SingletonProvider();

    public static SingletonProvider getInstance() {
      return instance;
    }
  }
}
