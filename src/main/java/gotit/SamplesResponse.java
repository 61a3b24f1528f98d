/*
 * Gson fills the success flag, the server message and the sample list. data is null whenever the
 * body lacks a "data" key, so check isSuccessful before reading it.
 */
package gotit;


import com.google.gson.annotations.SerializedName;

/** GET /solvers/samples: the sample problems that can be tried without a photo. */
public class SamplesResponse {
    @SerializedName("success")
    public boolean success;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public SampleList data;

    public boolean isSuccessful() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public SampleList getData() {
        return data;
    }
}
