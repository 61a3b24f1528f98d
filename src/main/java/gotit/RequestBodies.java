/*
 * Adapts an InputStream into an OkHttp RequestBody, so a stream can be uploaded by copying it
 * straight into the request sink.
 */
package gotit;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/** Request bodies that OkHttp does not build itself. */
public final class RequestBodies {
    private RequestBodies() {
    }

    /** A body that streams the input once, when the request is written; the stream is then closed. */
    public static RequestBody fromStream(MediaType type, InputStream in) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return type;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Try-with-resources closes the Okio source, and with it the wrapped stream, even
                // when the copy fails. contentLength is not overridden, so OkHttp treats the
                // length as unknown.
                try (Source source = Okio.source(in)) {
                    sink.writeAll(source);
                }
            }
        };
    }
}
