/*
 * Injection factory for ApiClient. It holds providers for the context, config, cache and a
 * Dependency, and each get reads all four and passes them to provideService. provideService builds
 * the client with ApiModule.provideApiClient, checks it with NullChecks and returns it.
 */
package gotit;

import android.content.Context;

import javax.inject.Provider;

public final class ServiceFactory implements Factory<ApiClient> {

    public final Provider<Context> contextProvider;
    public final Provider<AppConfig> configProvider;
    public final Provider<CacheStore> cacheProvider;
    public final Provider<Dependency> loggerProvider;

    public ServiceFactory(
            Provider<Context> contextProvider,
            Provider<AppConfig> configProvider,
            Provider<CacheStore> cacheProvider,
            Provider<Dependency> loggerProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.cacheProvider = cacheProvider;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public ApiClient get() {
        return provideService(
                contextProvider.get(),
                configProvider.get(),
                cacheProvider.get(),
                loggerProvider.get());
    }

    /**
     * Static alternative to the constructor, taking the same four providers.
     */
    public static ServiceFactory newInstance(Provider<Context> contextProvider, Provider<AppConfig> configProvider, Provider<CacheStore> cacheProvider, Provider<Dependency> loggerProvider) {
        return new ServiceFactory(contextProvider, configProvider, cacheProvider, loggerProvider);
    }

    public static ApiClient provideService(Context context, AppConfig config, CacheStore cache, Dependency logger) {
        ApiClient service = ApiModule.provideApiClient(context, config, cache, logger);
        // The result goes through NullChecks.checkNotNull with this message before it is returned;
        // this class keeps no cached client of its own.
        NullChecks.checkNotNull(service, "Cannot return null from a non-@Nullable @Provides method");
        return service;
    }
}
