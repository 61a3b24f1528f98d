/*
 * Copies every SyncContext loaded from an AppConfig source into an ApiClient sink in the
 * background. start posts work to the executor, which hands syncAll to Scheduler3; syncAll loops
 * over source.loadAll() and schedules each context on the sink.
 */
package gotit;

import java.util.concurrent.Executor;

import javax.inject.Inject;

public class BackgroundSyncer {
    public final Executor executor;
    public final AppConfig source;
    public final ApiClient sink;
    public final Scheduler3 scheduler;

    @Inject
    public BackgroundSyncer(final Executor executor, final AppConfig source,
                            final ApiClient sink, final Scheduler3 scheduler)
    {
        this.executor = executor;
        this.source = source;
        this.sink = sink;
        this.scheduler = scheduler;
    }

    public void start() {
        // start only hops onto the executor, so the scheduler call itself happens on the
        // executor's thread and not the caller's.
        executor.execute(() -> scheduleRun(this));
    }

    public static void scheduleRun(BackgroundSyncer syncer) {
        syncer.scheduler.run(() -> syncAll(syncer));
    }

    // Hands every context loaded from the source to the sink.
    public static Object syncAll(BackgroundSyncer syncer) {
        for (SyncContext context : syncer.source.loadAll()) {
            syncer.sink.schedule(context, 1);
        }
        return null;
    }
}
