/*
 * Adapts an AppConfig into a Scheduler3.Task, where each execute() call runs source.load() and
 * returns whatever it yields.
 */
package gotit;

public final class DelegatingCallable implements Scheduler3.Task {
    public final AppConfig source;

    public DelegatingCallable(AppConfig appConfig) {
        this.source = appConfig;
    }

    public static Scheduler3.Task wrap(AppConfig appConfig) {
        return new DelegatingCallable(appConfig);
    }

    @Override // gotit.Scheduler3.Task
    public Object execute() {
        return this.source.load();
    }
}
