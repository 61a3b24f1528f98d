/*
 * Reads one named value from a deep link written as a query or as slash-separated segments.
 */
package gotit;

import android.net.Uri;

public class UrlParams {
    /**
     * The decoded value of the query parameter, or null; url is a String or a Uri.
     */
    public static String getQueryParameter(Object url, String name) {
        Uri uri = url instanceof Uri ? (Uri) url : Uri.parse(String.valueOf(url));
        return uri.isOpaque() ? null : uri.getQueryParameter(name);
    }

    /**
     * The value of name in a deep link's path or query, as in "code=ABC" or "/code/ABC".
     */
    public static String getParam(String path, String name) {
        if (path == null) {
            return null;
        }
        // A leading run of "/" or "?" becomes "?", and "?" is prepended when an "=" comes before
        // any "/" or "?", so "code=ABC" is read as the query code=ABC.
        String value = getQueryParameter(Uri.parse("gotit://host/" + path.replaceFirst("^[/?]+|^(?=[^/?]*=)", "?")), name);
        if (value != null) {
            return value;
        }
        // Otherwise "/code/ABC" splits into "", "code", "ABC", and the segment after "code" is
        // returned.
        String[] parts = path.split("/");
        for (int i = 0; i + 1 < parts.length; i++) {
            if (name.equals(parts[i])) {
                return parts[i + 1];
            }
        }
        return null;
    }
}
