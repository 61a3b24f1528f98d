package gotit;

/**
 * Utility class that contains static methods for doing common argument validation tasks.
 */
public final class Preconditions {

    /**
     * Checks that the given value is not null.
     */
    public static void requireNonNull(Validatable validatable) {
        // Any failure on a null argument comes from Checks.checkNotNull. This method returns
        // nothing.
        Checks.checkNotNull(validatable);
        Validatable checked = (Validatable) validatable;
    }
}
