/*
 * Adapts a ClientConnectionState to a ConnectionTask. Suspension is forwarded to the wrapped
 * callbacks with a fixed argument of 1.
 */
package gotit;

/**
 * Wrapper of {@link ClientConnectionState} that overrides {@link #onConnectionSuspended()}.
 */
public final class ConnectionCallbacksWrapper extends ConnectionTask {

  public final ClientConnectionState callbacks;

  public ConnectionCallbacksWrapper(ClientConnectionState callbacks, ConnectionManager api) {
    super(api);
    this.callbacks = callbacks;
  }

  @Override
  public final void onConnectionSuspended() {
    callbacks.onConnectionSuspended(1);
  }
}
