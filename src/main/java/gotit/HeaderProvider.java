/*
 * Singleton that builds a fresh header map for each backend request. Only an Authorization header
 * is added, and only when the stored value is not empty.
 */
package gotit;

import java.util.HashMap;
import java.util.Map;

/**
 * The headers every backend request carries.
 */
public class HeaderProvider {
    public static final HeaderProvider instance = new HeaderProvider();

    public static HeaderProvider getInstance() {
        return instance;
    }

    /**
     * A new map on each call: callers add their own headers to it.
     */
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // The empty default means that a user with no stored value gets an empty map.
        String authorization = Preferences.getString("Authorization", "");
        if (!StringUtils.isEmpty(authorization)) {
            headers.put("Authorization", authorization);
        }
        return headers;
    }
}
