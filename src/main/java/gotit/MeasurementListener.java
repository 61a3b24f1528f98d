/*
 * Marker subtype of Notifier.Listener that declares no members of its own.
 */
package gotit;

public interface MeasurementListener extends Notifier.Listener {
}
