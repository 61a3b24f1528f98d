/*
 * Sends one HTTP request on the calling thread: it opens a connection through the owning client,
 * adds the headers, and writes the body if there is one. It then reads the status, the header
 * fields and the response body. After checkInitialized passes, every path disconnects the
 * connection and reports through the owner's work queue. An IOException is reported with a null
 * body, and any other throwable is reported with no exception and then rethrown.
 */
package gotit;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public final class HttpRequestTask implements Runnable {
    public final NetworkClient owner;
    public final String tag;
    public final URL url;
    public final ResponseCallback callback;
    private final byte[] body;
    private final Map headers;

    public HttpRequestTask(NetworkClient owner, String tag, URL url, byte[] body, Map headers, ResponseCallback callback) {
        this.owner = owner;
        // Tag must be non-empty, and url and callback non-null; body and headers may be null.
        Preconditions.checkNotEmpty(tag);
        Preconditions.checkNotNull(url);
        Preconditions.checkNotNull(callback);
        this.url = url;
        this.callback = callback;
        this.body = body;
        this.headers = headers;
        this.tag = tag;
    }

    /**
     * The callback runs on the owner's work queue, not on the thread that ran the request.
     */
    public final void notifyCallback(int responseCode, Exception exception, byte[] response, Map<String, List<String>> headers) {
        this.owner.getWorkQueue().post(() -> {
            callback.onResponse(tag, responseCode, exception, response, headers);
        });
    }

    @Override
    public final void run() {
        this.owner.checkInitialized();
        // These keep their starting values if a failure comes before the response, so an early
        // IOException is reported with code 0 and null headers.
        int responseCode = 0;
        Map<String, List<String>> headers = null;
        HttpURLConnection connection = null;
        byte[] response;
        try {
            connection = this.owner.openConnection(this.url);
            if (this.headers != null) {
                for (Object entry : this.headers.entrySet()) {
                    Map.Entry header = (Map.Entry) entry;
                    // Keys and values pass through String.valueOf, so a null value is sent as the
                    // text "null".
                    connection.addRequestProperty(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
                }
            }
            if (this.body != null) {
                connection.setDoOutput(true);
                // Fixed-length mode sends the exact byte count and streams the body without
                // buffering it first.
                connection.setFixedLengthStreamingMode(this.body.length);
                // try-with-resources closes the stream before getResponseCode is called.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(this.body);
                }
            }
            responseCode = connection.getResponseCode();
            headers = connection.getHeaderFields();
            response = NetworkClient.readResponseBody(this.owner, connection);
        } catch (IOException e) {
            if (connection != null) {
                connection.disconnect();
            }
            notifyCallback(responseCode, e, null, headers);
            return;
        } catch (Throwable error) {
            if (connection != null) {
                connection.disconnect();
            }
            notifyCallback(responseCode, null, null, headers);
            // After the callback is queued, the error propagates to whatever thread runs this
            // task.
            throw error;
        }
        if (connection != null) {
            connection.disconnect();
        }
        notifyCallback(responseCode, null, response, headers);
    }
}
