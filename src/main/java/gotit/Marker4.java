/*
 * Empty interface with no methods; implementing it adds no behavior.
 */
package gotit;

public interface Marker4 {
}
