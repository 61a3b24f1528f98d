/*
 * Binds an Uploader and an Entity into a Scheduler3.Task. execute passes both to the static
 * Uploader.runTask and returns its result.
 */
package gotit;

public final class TaskCallable implements Scheduler3.Task {
  public final Uploader owner;
  public final Entity query;

  public TaskCallable(Uploader owner, Entity query) {
    this.owner = owner;
    this.query = query;
  }

  public static Scheduler3.Task create(Uploader owner, Entity query) {
    return new TaskCallable(owner, query);
  }

  @Override public Object execute() {
    return Uploader.runTask(owner, query);
  }
}
