package gotit;

/**
 * Enumerates five connection lifecycle states plus an ALL value.
 */
public enum ConnectionState {
    CONNECTING,
    CONNECTED,
    DISCONNECTING,
    DISCONNECTED,
    RECONNECTING,
    ALL
}
