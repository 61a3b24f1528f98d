package gotit;

/**
 * A utility to provide statically typed access to feature flags
 */
public final class FlagChecker implements Supplier {
    /**
     * The static accessors read through this shared instance, so replacing it changes what they
     * report.
     */
    public static FlagChecker INSTANCE = new FlagChecker();
    public final Supplier<FlagsHolder> flagSupplier;

    public FlagChecker() {
        this(Suppliers.wrap(new DefaultFlagsProvider()));
    }

    public FlagChecker(Supplier<FlagsHolder> supplier) {
        flagSupplier = Suppliers.wrap(supplier);
    }

    /**
     * Checks the first flag
     *
     * @return {@code true} if the flag is on
     */
    public static boolean isFirstFlagEnabled() {
        // The cast is needed because get() returns Object.
        return ((FlagsHolder) INSTANCE.get()).isFirstFlagEnabled();
    }

    /**
     * Checks the second flag
     *
     * @return {@code true} if the flag is on
     */
    public static boolean isSecondFlagEnabled() {
        return ((FlagsHolder) INSTANCE.get()).isSecondFlagEnabled();
    }

    /**
     * @return the {@link FlagsHolder} for the feature flags
     */
    @Override
    public final Object get() {
        // Every call reads the wrapped supplier again.
        return (FlagsHolder) this.flagSupplier.get();
    }
}
