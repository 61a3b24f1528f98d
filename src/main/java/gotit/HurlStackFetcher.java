/*
 * Opens and configures HttpURLConnections, checks connectivity and reads response bodies into
 * memory. The constructor picks an optional SSL socket factory once, by platform level, and
 * openHttpConnection installs it on each HTTPS connection it opens; readBody then drains a
 * connection such as one it returned. isNetworkAvailable queries the ConnectivityManager obtained
 * through q().
 */
package gotit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public final class HurlStackFetcher extends qu2 {

    /**
     * Non-null only below KITKAT; openHttpConnection sets it on every HTTPS connection, otherwise
     * the platform default factory is kept.
     */
    public final SSLSocketFactory sslSocketFactory;

    @Override
    public final boolean s() {
        return false;
    }

    public HurlStackFetcher(tu2 remoteTaskRunner) {
        super(remoteTaskRunner);
        sslSocketFactory =
                Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                        ? new ev2()
                        : null;
    }

    public final HttpURLConnection openHttpConnection(final URL url) throws IOException {
        final URLConnection baseConnection = url.openConnection();
        if (baseConnection instanceof HttpURLConnection) {
            final HttpURLConnection connection;

            if (sslSocketFactory != null && baseConnection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) baseConnection).setSSLSocketFactory(sslSocketFactory);
            }
            connection = (HttpURLConnection) baseConnection;

            connection.setDefaultUseCaches(false);
            // Timeouts are in milliseconds: one minute to connect and 61 seconds of waiting
            // between reads.
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(61000);
            // Redirects are not followed, so a 3xx response reaches the caller as it is.
            connection.setInstanceFollowRedirects(false);
            connection.setDoInput(true);

            return connection;
        } else {
            // Reached for non-HTTP schemes, such as a file URL.
            throw new IOException("Failed to obtain HTTP connection");
        }
    }

    /** @return true when connected to the network */
    public final boolean isNetworkAvailable() {
        l();

        final ConnectivityManager connectivityManager =
                (ConnectivityManager) q().getSystemService(Context.CONNECTIVITY_SERVICE);

        final NetworkInfo info;

        // A SecurityException, as when the network-state permission is missing, is reported as
        // offline; so is a null active network.
        try {
            info = connectivityManager.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return false;
        }
        return info != null && info.isConnected();
    }

    public static byte[] readBody(HttpURLConnection connection) throws IOException {
        InputStream is = null;
        try {
            final ByteArrayOutputStream out =
                    new ByteArrayOutputStream();
            is = connection.getInputStream();
            // Copies in 1024-byte chunks into memory; the finally block closes the stream even
            // when a read throws.
            byte[] b = new byte[1024];
            for (int c; (c = is.read(b)) > 0;) {
                out.write(b, 0, c);
            }
            return out.toByteArray();
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

}
