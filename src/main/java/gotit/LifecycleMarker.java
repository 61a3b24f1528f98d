/*
 * Interface adding no members to Callback.
 */
package gotit;

public interface LifecycleMarker extends Callback {}
