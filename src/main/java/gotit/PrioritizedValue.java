package gotit;

/**
 * A prioritized value
 */
public abstract class PrioritizedValue<T> {


    /**
     * Creates a {@code PrioritizedValue} that has no code, and is of highest priority.
     *
     * @param value the value
     */
    public static <T> PrioritizedValue<T> of(T value) {
        // The code passed here is null, which is why getCode is documented as possibly returning
        // null.
        return new ValueEvent<T>(null, value, Priority.HIGHEST);
    }

    /**
     * Returns the integer code of this value.
     *
     * @return the integer code of this value, may be {@code null}
     */
    public abstract Integer getCode();

    /**
     * Returns the wrapped value.
     *
     * @return the value
     */
    public abstract T getValue();

    /**
     * Returns the priority of this value
     *
     * @return the priority
     */
    public abstract Priority getPriority();
}
