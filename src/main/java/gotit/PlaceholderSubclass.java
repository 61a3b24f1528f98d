/*
 * Adds nothing to PlaceholderBase and inherits its behavior unchanged.
 */
package gotit;

public class PlaceholderSubclass extends PlaceholderBase {
}
