/*
 * A lazy process-wide singleton owns one ConfigRepository. Its volatile field lets a configuration
 * put on one thread be read on another. cached wraps whatever was put, null included, while
 * refresh waits on the server call and wraps its first item.
 */
package gotit;

/**
 * Holds the app configuration (GET /app/config) once the start has fetched it, so that the ask
 * screens read their options from it.
 */
public class AppComponents {
    private static AppComponents instance;
    private final ConfigRepository configRepository = new ConfigRepository();

    public static synchronized AppComponents getInstance() {
        if (instance == null) {
            instance = new AppComponents();
        }
        return instance;
    }

    public ConfigRepository configRepository() {
        return configRepository;
    }

    public static class ConfigRepository {
        private volatile AuthStatus config;

        public void put(AuthStatus config) {
            this.config = config;
        }

        /** The last fetched configuration, or null. */
        public Result cached() {
            return new Result(config);
        }

        /** Fetches the configuration again and keeps it. */
        public Result refresh() {
            // blockingFirst holds the caller's thread until the first item arrives, and throws the
            // call's error if it fails.
            return new Result(ServiceLocator.getInstance().getServerApi().getAuthStatus().blockingFirst());
        }
    }

    public static class Result {
        private final Object value;

        Result(Object value) {
            this.value = value;
        }

        /**
         * Returns at once: despite the name, nothing waits here, because the value was fetched
         * when the Result was made.
         */
        public Object await() {
            return value;
        }
    }
}
