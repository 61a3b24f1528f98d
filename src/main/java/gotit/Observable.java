/*
 * Marker extension of BaseContract that declares no members of its own.
 */
package gotit;

public interface Observable extends BaseContract {}
