/*
 * Constants for kinds of network failure, with EXCEPTION as the catch-all.
 */
package gotit;

/**
 * Network error type.
 */
public enum NetworkErrorType {
    PROTOCOL_EXCEPTION,
    MALFORMED_URL_EXCEPTION,
    SOCKET_TIMEOUT_EXCEPTION,
    IO_EXCEPTION,
    EXCEPTION
}
