/*
 * Final class with no fields, methods or declared constructors.
 */
package gotit;

public final class EmptyHolder {}
