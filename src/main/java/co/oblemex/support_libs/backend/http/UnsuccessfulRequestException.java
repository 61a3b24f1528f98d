/*
 * Records a failed HTTP answer once, when it is built. The status and the body are copied into
 * every alias field, and the server's message is parsed out of the body at that point, so callers
 * need not parse it.
 */
package co.oblemex.support_libs.backend.http;

import gotit.ErrorResponse;
import gotit.JsonParser;

/**
 * A request whose answer was not 2xx. The callers read the status and the body under several
 * names; each name holds the same value.
 */
public class UnsuccessfulRequestException extends RuntimeException {
    public final int code;
    public final int statusCode;
    public final String body;
    public final String errorBody;
    public final String responseBody;
    /** The server's own text, "data.message" of the body, or null. */
    public final String errorMessage;

    public UnsuccessfulRequestException(int code, String body) {
        // The message carries both values; for example, code 404 with body x gives "HTTP 404: x".
        super("HTTP " + code + ": " + body);
        this.code = code;
        this.statusCode = code;
        this.body = body;
        this.errorBody = body;
        this.responseBody = body;
        this.errorMessage = readMessage(body);
    }

    public static String readMessage(String body) {
        try {
            ErrorResponse response = JsonParser.fromJson(body, ErrorResponse.class);
            return response == null || response.data == null ? null : response.data.message;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
