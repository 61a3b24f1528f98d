package gotit;

/** Task that hands its delegate back to the owning {@link TaskRunner2} when run. */
public final class ScheduledTask extends Task2 {
    public final TaskRunner2 owner;
    public final Task2 delegate;

    public ScheduledTask(TaskRunner2 owner, Scheduler2 scheduler, Task2 delegate) {
        super(scheduler);
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public final void execute() {
        // Runs the delegate through the owner rather than directly.
        TaskRunner2.runTask(owner, delegate);
    }
}
