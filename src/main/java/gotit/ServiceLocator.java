/*
 * Registry of app services for the whole process. getInstance creates the locator on its first
 * call, and each getter builds its default implementation on first request and returns that same
 * object afterward. Because the fields are public, an object assigned before the first getter call
 * is returned instead of the default. getApi and getSessionManager are aliases for
 * getAccountRepository and getSession.
 */
package gotit;

public class ServiceLocator {
    /**
     * Public and static, so it can be set directly; getInstance creates a locator only while it is
     * null.
     */
    public static ServiceLocator instance;

    public AccountApi accountRepository;
    public AppServerApi serverApi;
    public ApiInterface academyApi;
    public Network network;
    public Telemetry telemetry;
    public Cache2 cache;
    public Preferences2 preferences;
    public Notifications notifications;
    public Session session;
    public Storage storage;

    public static ServiceLocator getInstance() {
        if (instance == null) {
            instance = new ServiceLocator();
        }
        return instance;
    }

    public AccountApi getAccountRepository() {
        if (accountRepository == null)
            accountRepository = new AccountService();
        return accountRepository;
    }

    public AccountApi getApi() {
        return getAccountRepository();
    }

    public Session getSessionManager() {
        return getSession();
    }

    public AppServerApi getServerApi() {
        if (serverApi == null)
            serverApi = new ServerApi();
        return serverApi;
    }

    public ApiInterface getAcademyApi() {
        if (academyApi == null)
            academyApi = new GotItApi();
        return academyApi;
    }

    public Network getNetwork() {
        // The Network returned here is a QuestionApiImpl, and getNotifications builds a SolverApi.
        if (network == null)
            network = new QuestionApiImpl();
        return network;
    }

    public Telemetry getTelemetry() {
        if (telemetry == null)
            telemetry = new TelemetryImpl();
        return telemetry;
    }

    public Cache2 getCache() {
        if (cache == null)
            cache = new CacheImpl();
        return cache;
    }

    public Preferences2 getPreferences() {
        if (preferences == null)
            preferences = new PreferencesImpl();
        return preferences;
    }

    public Notifications getNotifications() {
        if (notifications == null)
            notifications = new SolverApi();
        return notifications;
    }

    public Session getSession() {
        // The Session returned here, and by getSessionManager, is a PaymentRepository.
        if (session == null)
            session = new PaymentRepository();
        return session;
    }

    public Storage getStorage() {
        if (storage == null)
            storage = new StorageImpl();
        return storage;
    }
}
