/*
 * Logging contract with debug and warning levels, each optionally carrying a throwable.
 */
package gotit;

public interface MessageLogger {

  void logDebug(String message);

  void logDebug(String message, Throwable throwable);

  void logWarning(String message);

  void logWarning(String message, Throwable throwable);
}
