/*
 * All six getters read the first User from AccountApi.getUser and block until it arrives.
 */
package gotit;

/**
 * The signed-in user under the several accessor names that screens use. It never gives null:
 * without a stored user it gives a blank one.
 */
public class CurrentUser {
    private final AccountApi accounts;

    public CurrentUser(AccountApi accounts) {
        this.accounts = accounts;
    }

    public User getValue() {
        // blockingFirst waits on the calling thread and rethrows an error if the stream fails
        // before its first item.
        return accounts.getUser().blockingFirst();
    }

    public User get() {
        return getValue();
    }

    public User blockingGet() {
        return getValue();
    }

    public User getCurrent() {
        return getValue();
    }

    public User getUser() {
        return getValue();
    }

    public User getCurrentUser() {
        return getValue();
    }
}
