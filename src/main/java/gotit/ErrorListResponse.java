/*
 * Gson model of an error body that holds a list of ApiError.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** An error body that lists several errors. */
public class ErrorListResponse {
    @SerializedName("errors")
    public List<ApiError> errors;

    public boolean hasErrors() {
        return errors != null && !errors.isEmpty();
    }

    public ApiError getFirstError() {
        // Precondition: hasErrors must be true. A null list throws a NullPointerException here,
        // and an empty one an IndexOutOfBoundsException.
        return errors.get(0);
    }
}
