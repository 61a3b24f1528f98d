/*
 * Gson fills the success flag, message and step data. data is null when the body lacks "data", so
 * check isSuccessful first.
 */
package gotit;

import co.oblemex.android.backend.server_api.json.ocr.FullStepData;

import com.google.gson.annotations.SerializedName;

/** GET /solvers/steps: the worked steps of a recognised problem. */
public class StepsResponse {
    @SerializedName("success")
    public boolean success;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public FullStepData data;

    public boolean isSuccessful() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public FullStepData getData() {
        return data;
    }
}
