/*
 * Turns a URL, a numeric method code, a header map and an optional body into a blocking OkHttp
 * call, then copies the status, message, body stream and headers into an HttpResponse. Both send
 * methods follow the same path: toValidUrl repairs URLs that fail URI parsing, the method code
 * picks the builder call, the headers are set, and pooledClient executes the call on the calling
 * thread. parseHeaders rebuilds the header map with fixed casing for a set of common names. Any
 * exception on the way is logged and rethrown.
 */
package gotit;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ApiHttpClient {

  public static final Logger2 log = Logger2.create().tag("HTTP").clearTag();

  public static ApiHttpClient instance;

  public OkHttpClient pooledClient;
  public OkHttpClient baseClient;

  public static ApiHttpClient getInstance() {
    if (instance == null) {
      instance = new ApiHttpClient();
    }

    return instance;
  }

  public ApiHttpClient() {
    new ArrayList<>();

    // The cache goes in an okhttp folder under the app cache dir, and is null when AppStorage has
    // no cache dir.
    final File cacheDir = AppStorage.getCacheDir() == null ? null :
            new File(AppStorage.getCacheDir().getAbsolutePath() + "/okhttp/");

    if (cacheDir != null && !cacheDir.exists()) {
      cacheDir.mkdirs();
    }

    log.error("Cache dir = %s", cacheDir);

    baseClient = new OkHttpClient();
    // This builder keeps up to 10 idle connections, each alive for the network timeout, and uses
    // that same timeout for connect and read.
    OkHttpClient.Builder builder =
            baseClient.newBuilder().connectionPool(new ConnectionPool(10, NetworkTimeouts.getTimeoutMillis(), TimeUnit.MILLISECONDS))
                    .connectTimeout(NetworkTimeouts.getTimeoutMillis(), TimeUnit.MILLISECONDS)
                    .readTimeout(NetworkTimeouts.getTimeoutMillis(), TimeUnit.MILLISECONDS);

    if (cacheDir != null && cacheDir.exists()) {
      // Added only when the folder exists after mkdirs. The limit is 100 * 1024 * 1024 =
      // 104,857,600 bytes.
      builder.cache(new Cache(cacheDir, 100 * 1024 * 1024));
    }

    if (AppStorage.isDebug()) {
      // debug builds get network interceptors for inspection
      builder.addNetworkInterceptor(chain -> {
        Request request = chain.request();

        long t1 = System.nanoTime();

        Response response = chain.proceed(request);

        long t2 = System.nanoTime();

        return response;
      });

      builder.addNetworkInterceptor(new StethoInterceptor());
    }

    OkHttpClient longTimeoutsClient = builder.build();

    // Built from baseClient and not from the builder above, so this client has no disk cache and
    // no debug interceptors, and its own pool keeps 5 idle connections.
    pooledClient =
            baseClient.newBuilder().connectionPool(new ConnectionPool(5, NetworkTimeouts.getTimeoutMillis(), TimeUnit.MILLISECONDS))
                    .connectTimeout(NetworkTimeouts.getTimeoutMillis(), TimeUnit.MILLISECONDS)
                    .readTimeout(NetworkTimeouts.getTimeoutMillis(), TimeUnit.MILLISECONDS).build();
  }

  /**
   * Method codes match methodName: 0 GET, 1 POST, 2 DELETE, 3 PUT. A POST or DELETE with a payload
   * reads the payload and then throws a NullPointerException (throw null). That exception is logged
   * and rethrown below.
   */
  public HttpResponse sendRequest(URL url, int method, Map<String, String> headers, StringProvider payload,
                                  boolean userLongTimeouts) throws IOException {
    try {
      url = toValidUrl(url);
      // Method 0 matches no branch below and stays a GET, which is the Request.Builder default.
      Request.Builder builder = new Request.Builder().url(url);

      // a string payload cannot be sent through this overload
      if (method == 1 && payload != null) {
        payload.getValue();
        throw null;
      } else if (method == 2) {
        if (payload != null) {
          payload.getValue();
          throw null;
        } else {
          builder.delete();
        }
      } else if (method == 1 || method == 3) {
        // POST and PUT must carry a body; a PUT sends its payload.
        builder.method(methodName(method), RequestBody.create(null, payload == null ? "" : payload.getValue()));
      }

      if (headers != null) {
        Iterator<String> keys = headers.keySet().iterator();

        while (keys.hasNext()) {
          String key = keys.next();
          String value = headers.get(key);
          // header replaces any earlier value under the same name, so each map key sends exactly
          // one value.
          builder.header(key, value);
        }
      }

      Request request = builder.build();

      // execute blocks until the response headers arrive, so callers must be off the main thread.
      Response response = pooledClient.newCall(request).execute();

      HttpResponse httpResponse = new HttpResponse();

      httpResponse.setResponseCode(response.code());
      httpResponse.setResponseMessage(response.message());
      // The body is handed on as an unread stream, so whoever reads the HttpResponse consumes and
      // closes it.
      httpResponse.setContentStream(response.body().byteStream());

      httpResponse.setHeaders(parseHeaders(response));

      return httpResponse;

    } catch (Exception e) {

      log.infoThrowable(e, "Request");

      // This rethrow compiles with only IOException declared because the try block can throw
      // nothing else that is checked.
      throw e;
    }

  }

  public HttpResponse sendRequestWithCallback(URL url, int method, Map<String, String> headers, StringProvider payload)
          throws Exception {
    return sendRequest(url, method, headers, payload, true);
  }

  public final URL toValidUrl(URL defaultUrl) {
    try {
      // toURI rejects strings such as a raw space in the path, and those are sent to tryToFixUrl.
      defaultUrl.toURI();

    } catch (URISyntaxException exception) {
      return tryToFixUrl(defaultUrl);
    }

    return defaultUrl;
  }

  public final URL tryToFixUrl(URL defaultUrl) {
    try {
      URL url = new URL(URLDecoder.decode(defaultUrl.toString(), "utf-8"));
      URI uri =
              new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(),
                      url.getRef());

      return uri.toURL();
    } catch (URISyntaxException exception) {
      return defaultUrl;
    } catch (MalformedURLException exception) {
    } catch (UnsupportedEncodingException e) {
      log.infoThrowable(e, "tryToFixUrl");
    }

    // Any failure to rebuild returns the URL unchanged.
    return defaultUrl;
  }

  public HttpResponse sendRequestWithBody(URL url, int method, Map<String, String> headers, RequestBody requestBody,
                                          boolean userLongTimeouts) throws IOException {
    try {
      url = toValidUrl(url);
      Request.Builder builder = new Request.Builder().url(url);

      // POST and PUT use the given body when there is one. DELETE is sent with or without a body,
      // and GET again relies on the builder default.
      if (method == 1 && requestBody != null) {
        builder.post(requestBody);
      } else if (method == 2) {
        if (requestBody != null) {
          builder.delete(requestBody);
        } else {
          builder.delete();
        }
      } else if (method == 3 && requestBody != null) {
        builder.put(requestBody);
      } else if (method == 1 || method == 3) {
        // POST and PUT must carry a body, so an empty one is sent.
        builder.method(methodName(method), RequestBody.create(null, new byte[0]));
      }

      if (headers != null) {
        Iterator<String> keys = headers.keySet().iterator();

        while (keys.hasNext()) {
          String key = keys.next();
          String value = headers.get(key);
          builder.header(key, value);
        }
      }

      Request request = builder.build();

      Response response = pooledClient.newCall(request).execute();

      HttpResponse httpResponse = new HttpResponse();

      httpResponse.setResponseCode(response.code());
      httpResponse.setResponseMessage(response.message());
      httpResponse.setContentStream(response.body().byteStream());

      httpResponse.setHeaders(parseHeaders(response));

      return httpResponse;

    } catch (Exception e) {

      log.infoThrowable(e, "Request");

      throw e;
    }
  }

  /**
   * OkHttp gives each header name once, and values lists every value for that name.
   */
  public final Map<String, List<String>> parseHeaders(Response response) {
    Headers headers = response.headers();

    Map<String, List<String>> headerMap = new HashMap<>();

    for (String key : headers.names()) {
      String lowerKey = key.toLowerCase();

      List<String> values = headers.values(key);

      if (lowerKey.equals("content-length")) {
        // The names below get fixed casing. For example, "content-type" becomes "Content-Type",
        // and "X-Foo" is kept as it is.
        key = "Content-Length";
      } else if (lowerKey.equals("content-disposition")) {
        key = "Content-Disposition";
      } else if (lowerKey.equals("content-location")) {
        key = "Content-Location";
      } else if (lowerKey.equals("content-type")) {
        key = "Content-Type";
      } else if (lowerKey.equals("etag")) {
        key = "ETag";
      } else if (lowerKey.equals("transfer-encoding")) {
        key = "Transfer-Encoding";
      } else if (lowerKey.equals("last-modified")) {
        key = "Last-Modified";
      } else if (lowerKey.equals("expires")) {
        key = "Expires";
      } else if (lowerKey.equals("set-cookie")) {
        // Set-Cookie values are stored under the key Cookie.
        key = "Cookie";
      }

      headerMap.put(key, values);
    }

    return headerMap;
  }

  public static String methodName(int method) {
    switch (method) {
      case 0:
        return "GET";
      case 1:
        return "POST";
      case 2:
        return "DELETE";
      default:
        // Every code other than 0 to 2 maps to PUT; for example, 7 gives "PUT".
        return "PUT";
    }
  }

}
