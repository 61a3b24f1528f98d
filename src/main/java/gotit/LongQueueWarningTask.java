/*
 * A queued task whose long-delay callback logs a warning through the owning TaskEngine's logger.
 */
package gotit;

public final class LongQueueWarningTask extends QueuedTask {

  public final TaskEngine engine;

  public LongQueueWarningTask(TaskEngine engine, TaskSpec spec) {
    super(spec);
    this.engine = engine;
  }

  @Override
  public final void warnLongDelay() {
    engine.getLogger().warn().log("Tasks have been queued for a long time");
  }
}
