/*
 * Every getter blocks on the first item of session.getSurgeInfo(); refresh returns fetchSurgeInfo
 * for the caller to subscribe to.
 */
package gotit;

/**
 * The cached surge info (session balance, store, subjects) under the several accessor names that
 * screens use. It fails with "No surge info" until the surge info has been fetched once.
 */
public class CurrentSession {
    private final Session session;

    public CurrentSession(Session session) {
        this.session = session;
    }

    public SessionManager getValue() {
        // blockingFirst waits on the calling thread for the first item and rethrows any error the
        // stream ends with.
        return session.getSurgeInfo().blockingFirst();
    }

    public SessionManager get() {
        return getValue();
    }

    public SessionManager blockingGet() {
        return getValue();
    }

    public SessionManager getCurrent() {
        return getValue();
    }

    public io.reactivex.Observable<Boolean> refresh() {
        return session.fetchSurgeInfo();
    }
}
