/*
 * Immutable event that carries the server's error response to whoever handles the forced sign-out.
 */
package gotit;

/** The server has ended the session: the user is told why and signed out. */
public class ForceLogoutEvent {
    private final ErrorResponse errorResponse;

    public ForceLogoutEvent(ErrorResponse errorResponse) {
        this.errorResponse = errorResponse;
    }

    public ErrorResponse getErrorResponse() {
        return errorResponse;
    }
}
