/*
 * Single callback that receives the URL, status, error, body bytes and headers together.
 */
package gotit;

import java.util.List;
import java.util.Map;

public interface ResponseHandler {
    public void onResponse(String url, int status, Throwable t, byte[] data, Map<String, List<String>> headers);
}
