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

    /**
     * Checks that the string is neither null nor empty, and returns it.
     */
    public static String checkNotEmpty(String string) {
        if (string == null || string.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return string;
    }

    /**
     * Checks that the expression about an argument holds.
     */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
