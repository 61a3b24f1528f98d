/*
 * Gson model of the OCR answer: a success flag, a message and the recognised data.
 */
package gotit;

import co.oblemex.android.backend.server_api.json.ocr.OcrData;

import com.google.gson.annotations.SerializedName;

/** POST /solvers/ocr: the recognised problem. */
public class OcrResponse {
    @SerializedName("success")
    public boolean success;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public OcrData data;

    /**
     * Reads the body's own "success" field, which is separate from the HTTP status.
     */
    public boolean isSuccessful() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public OcrData getData() {
        return data;
    }
}
