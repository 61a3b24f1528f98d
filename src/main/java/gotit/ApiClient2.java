/*
 * Sends blocking HTTP calls through one shared OkHttp client. newRequest builds the URL from the
 * base URL, the path and the query pairs, then adds the default headers. execute runs the call and
 * returns the body text or throws, and the typed helpers parse that text with JsonParser. All the
 * get, post and request names end in these two methods.
 */
package gotit;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import co.oblemex.support_libs.backend.http.UnsuccessfulRequestException;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Synchronous calls to the backend; callers run them inside RxUtils.fromCallable. Paths are
 * relative to the base URL, answers are parsed with JsonParser, and an answer that is not 2xx
 * throws UnsuccessfulRequestException with its status and body.
 */
public class ApiClient2 {
    /** The backend's base URL; the system property "api.base.url" sets it. */
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8089";

    /**
     * One client serves every call, with 30-second connect and read timeouts.
     */
    public static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static String getBaseUrl() {
        // Read on every call, so a changed property takes effect with the next request.
        return System.getProperty("api.base.url", DEFAULT_BASE_URL);
    }

    public static String get(String path) throws IOException {
        return execute(newRequest(path, null).get().build());
    }

    /**
     * GET with the name-value pairs as the query string.
     */
    public static <T> T get(String path, Class<T> type, Object... nameValuePairs) throws IOException {
        return JsonParser.fromJson(execute(newRequest(path, nameValuePairs).get().build()), type);
    }

    public static <T> T getAs(String path, Class<T> type) throws IOException {
        return get(path, type);
    }

    public static <T> T request(String path, Class<T> type, Object... nameValuePairs) throws IOException {
        return get(path, type, nameValuePairs);
    }

    /**
     * POST of the body (an empty form when null).
     */
    /** A POST of the body, or a GET when there is none. */
    public static <T> T request(String path, RequestBody body, Class<T> type) throws IOException {
        // A null body switches to a GET with no query pairs; any other body is POSTed.
        return body == null ? get(path, type) : post(path, body, type);
    }

    public static String post(String path, RequestBody body) throws IOException {
        return postWithHeaders(path, body, null);
    }

    public static <T> T post(String path, RequestBody body, Class<T> type) throws IOException {
        return JsonParser.fromJson(post(path, body), type);
    }

    public static <T> T postForObject(String path, RequestBody body, Class<T> type) throws IOException {
        return post(path, body, type);
    }

    public static <T> T postForm(String path, RequestBody body, Class<T> type) throws IOException {
        return post(path, body, type);
    }

    public static String postRaw(String path, RequestBody body) throws IOException {
        return post(path, body);
    }

    /**
     * POST with the given headers in place of the default ones.
     */
    public static String postWithHeaders(String path, RequestBody body, Map<String, String> headers) throws IOException {
        // A null body is sent as an empty form.
        Request.Builder builder = newRequest(path, null).post(body == null ? new FormBody.Builder().build() : body);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // header() replaces a default header of the same name rather than adding a second
                // value.
                builder.header(header.getKey(), header.getValue());
            }
        }
        return execute(builder.build());
    }

    public static String delete(String path) throws IOException {
        return execute(newRequest(path, null).delete().build());
    }

    public static Request.Builder newRequest(String path, Object[] nameValuePairs) {
        // The path is joined to the base URL as plain text, so it must carry its own leading slash
        // when the base URL has none at its end. HttpUrl.get throws IllegalArgumentException when
        // the result is not a valid URL.
        HttpUrl.Builder url = HttpUrl.get(getBaseUrl() + path).newBuilder();
        // Pairs are read two at a time, and an odd last element is ignored. For example, ("page",
        // 2, "q") adds only page=2, and String.valueOf turns a null value into "null".
        for (int i = 0; nameValuePairs != null && i + 1 < nameValuePairs.length; i += 2) {
            url.addQueryParameter(String.valueOf(nameValuePairs[i]), String.valueOf(nameValuePairs[i + 1]));
        }
        Request.Builder builder = new Request.Builder().url(url.build());
        // Every request gets the default headers from HeaderProvider.
        for (Map.Entry<String, String> header : HeaderProvider.getInstance().getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder;
    }

    public static String execute(Request request) throws IOException {
        // try-with-resources closes the response whether the call returns or throws.
        try (Response response = client.newCall(request).execute()) {
            // The body is read in full before the status check, so a failed answer still carries
            // its text into the exception; a missing body reads as "".
            String body = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                throw new UnsuccessfulRequestException(response.code(), body);
            }
            return body;
        }
    }
}
