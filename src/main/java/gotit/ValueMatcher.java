package gotit;

/**
 * Tests a value against the match value returned by getValue.
 */
public interface ValueMatcher<T> {
  /**
   * Returns whether to match against the passed in value.
   *
   * @param value passed in value
   * @return true if the value matches
   */
  public boolean matches(T value);

  /**
   * Gets the value used for matching
   *
   * @return the instances match value
   */
  public T getValue();
}
