package gotit;

import com.google.android.gms.common.api.Status;

/**
 * Maps an API {@link com.google.android.gms.common.api.Status} to an {@link Exception}.
 */
public interface StatusExceptionMapper {
    /**
     * Returns an {@link Exception} that's appropriate for the given {@link Status}.
     *
     * @param status the status to map.
     */
    Exception getException(Status status);
}
