/*
 * Runnable that, when run, passes the connection given at construction to the static
 * ApiManager.Connection.release.
 */
package gotit;

public final class ReleaseRunnable implements Runnable {
    public final ApiManager.Connection connection;

    public ReleaseRunnable(ApiManager.Connection connection) {
        this.connection = connection;
    }

    @Override
    public final void run() {
        ApiManager.Connection.release(this.connection);
    }
}
