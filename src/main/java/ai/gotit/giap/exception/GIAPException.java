/*
 * Checked base exception with no message of its own; callers must catch or declare it.
 */
package ai.gotit.giap.exception;

public class GIAPException extends Exception {
}
