/*
 * Empty interface that declares no methods.
 */
package gotit;

public interface Marker {}
