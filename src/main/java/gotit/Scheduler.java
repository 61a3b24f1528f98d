package gotit;

import java.util.concurrent.TimeUnit;

/**
 * Schedules tasks on workers created by subclasses.
 */
public abstract class Scheduler{
    /**
     * Clock drift tolerance used when rescheduling periodic tasks.
     */
    public static final long DRIFT_TOLERANCE_NANOS = TimeUnit.MINUTES.toNanos(Long.getLong("rx2.scheduler.drift-tolerance", 15));

    public Disposable2 schedule(Runnable run) {
        return schedule(run, 0L, TimeUnit.NANOSECONDS);
    }

    public Disposable2 schedule(Runnable run, long delay, TimeUnit unit) {
        // Each call gets its own worker, which the task disposes after it runs once.
        Worker w = createWorker();

        Runnable decoratedRun = RxHooks.onSchedule(run);

        ThreadBoundTask task = new ThreadBoundTask(decoratedRun, w);

        w.schedule(task, delay, unit);

        return task;
    }

    /**
     * Schedules a periodic execution of the given task with the given initial delay and period.
     *
     * @return the Disposable to dispose the periodic task
     */
    public Disposable2 schedulePeriodically(Runnable run, long initialDelay, long period, TimeUnit unit) {
        final Worker w = createWorker();

        final Runnable decoratedRun = RxHooks.onSchedule(run);

        CancellableTask task = new CancellableTask(decoratedRun, w);

        Disposable2 d = w.schedulePeriodically(task, initialDelay, period, unit);
        // A rejected worker returns the empty disposable, which is passed straight back instead of
        // the task.
        if (d == EmptyDisposable2.INSTANCE) {
            // The worker has been rejected, return immediately
            return d;
        }

        return task;
    }

    public abstract Worker createWorker();

    /**
     * Runs the tasks scheduled on it.
     * <p>
     * <p>Use the {@link #schedule} method to enqueue a task, which will return immediately.
     * Use the {@link #dispose} method to dispose the enqueued tasks.
     */
    public abstract static class Worker implements Disposable2 {

        /**
         * Schedules the given task on this Worker without delay.
         *
         * @param run the runnable to schedule
         * @return the Disposable instance that let's one dispose this particular scheduled task.
         */
        public Disposable2 schedule(Runnable run) {
            return schedule(run, 0L, TimeUnit.NANOSECONDS);
        }


        /**
         * Schedules the given task on this Worker with the specified delay.
         *
         * @param run   the runnable to schedule
         * @param delay the initial delay
         * @param unit  the unit of the initial delay
         * @return the Disposable instance that let's one dispose this particular scheduled task.
         */
        public abstract Disposable2 schedule(Runnable run, long delay, TimeUnit unit);

        /**
         * Schedules a periodic execution of the given task with the given initial delay and period.
         *
         * @return the Disposable to dispose the periodic task
         */
        public Disposable2 schedulePeriodically(Runnable run, long initialDelay, long period, TimeUnit unit) {
            SequentialDisposable first = new SequentialDisposable();
            // sd is what the periodic task replaces on every run. The initial handle goes into the
            // inner first, so a late replace cannot overwrite a reschedule that has already
            // happened.
            final SequentialDisposable sd = new SequentialDisposable(first);

            final Runnable decoratedRun = RxHooks.onSchedule(run);
            // Times are kept in nanoseconds so the period arithmetic uses one unit.
            long periodInNanoseconds = unit.toNanos(period);
            long firstNowNanoseconds = now(TimeUnit.NANOSECONDS);
            long firstStartInNanoseconds = firstNowNanoseconds + unit.toNanos(initialDelay);

            PeriodicWorkerTask pTask = new PeriodicWorkerTask(firstStartInNanoseconds, decoratedRun, firstNowNanoseconds,
                    sd, periodInNanoseconds);

            Disposable2 d = schedule(pTask, initialDelay, unit);
            if (d == EmptyDisposable2.INSTANCE) {
                return d;
            }
            first.replace(d);

            return sd;
        }

        /**
         * Returns the current wall-clock time in the given unit.
         * @param unit the time unit of the returned time
         * @return the current time in the given unit
         */
        public long now(TimeUnit unit) {
            // Wall-clock time has millisecond resolution and can jump, which is why periodic runs
            // check drift.
            return unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }

        public final class PeriodicWorkerTask implements Runnable, SchedulerTask {

            public final Runnable task;

            public final SequentialDisposable composite;

            public final long periodInNanoseconds;

            public long lastNowNanoseconds;
            public long startInNanoseconds;
            public long count;

            public PeriodicWorkerTask(long startInNanoseconds, Runnable task, long nowNanoseconds, SequentialDisposable composite, long periodInNanoseconds) {
                this.task = task;
                this.composite = composite;
                this.periodInNanoseconds = periodInNanoseconds;
                this.lastNowNanoseconds = nowNanoseconds;
                this.startInNanoseconds = startInNanoseconds;
            }

            @Override
            public void run() {
                task.run();

                // If disposed during the run, nothing further is scheduled.
                if (composite.isDisposed()) {
                    return;
                }

                long nextTick;

                long nowNanoseconds = now(TimeUnit.NANOSECONDS);
                // If the clock moved in a direction quite a bit, rebase the repetition period
                if (nowNanoseconds + DRIFT_TOLERANCE_NANOS < lastNowNanoseconds
                        || nowNanoseconds >= lastNowNanoseconds + periodInNanoseconds + DRIFT_TOLERANCE_NANOS) {
                    nextTick = nowNanoseconds + periodInNanoseconds;
                    /*
                     * Shift the start point back by the appropriate
                     * period amount to pretend the task ran in the
                     * original interval.  On the next run this will
                     * pick up the difference in the subtraction
                     * below to determine the correct next execution
                     * time.  This ensures that the phase of the
                     * repetition does not change and retains the correct
                     * execution times so the underlying data won't
                     * change when the clock drifts past multiple periods
                     * which would result in the count being different
                     */
                    startInNanoseconds = nextTick - (periodInNanoseconds * ++count);
                } else {
                    // Normal case: ticks stay on the grid start + n*period. For example, start 100
                    // and period 10 give 110, 120, 130.
                    nextTick = startInNanoseconds + (++count * periodInNanoseconds);
                }

                lastNowNanoseconds = nowNanoseconds;

                long delay = nextTick - nowNanoseconds;
                // A negative delay happens when running late; the next run is then due
                // immediately.
                composite.replace(schedule(this, delay, TimeUnit.NANOSECONDS));
            }
        }
    }

    /**
     * Runs a task once on a worker and disposes the worker afterwards.
     */
    public static final class ThreadBoundTask implements Disposable2, SchedulerTask, Runnable {
        public final Runnable task;
        public final Worker worker;
        public Thread runner;

        public ThreadBoundTask(Runnable task, Worker worker) {
            this.task = task;
            this.worker = worker;
        }

        @Override
        public void dispose() {
            // When dispose is called from the thread running the task, a ThreadWorker is shut down
            // instead of disposed.
            if (runner == Thread.currentThread() && worker instanceof ThreadWorker) {
                ((ThreadWorker)worker).shutdown();
            } else {
                worker.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            return worker.isDisposed();
        }

        @Override
        public void run() {
            // The runner thread is recorded so dispose can tell whether it is called from inside
            // run.
            runner = Thread.currentThread();
            try {
                task.run();
            } finally {
                // The worker is always released after one run, even when the task throws.
                dispose();
                runner = null;
            }
        }
    }

    public static final class CancellableTask implements Disposable2, SchedulerTask, Runnable {
        public final Runnable task;
        public final Worker worker;

        /**
         * volatile so a dispose from another thread is seen by run.
         */
        public volatile boolean disposed;

        public CancellableTask(Runnable task, Worker worker) {
            this.task = task;
            this.worker = worker;
        }

        @Override
        public void dispose() {
            disposed = true;
            worker.dispose();
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @Override
        public void run() {
            // A disposed task skips its run. Without this, a queued periodic tick could still
            // fire.
            if (disposed) {
                return;
            }
            try {
                task.run();
            } catch (Throwable ex) {
                // Fatal errors are rethrown as they are. Other errors dispose the worker, which
                // stops further periods, and are then rethrown.
                FatalErrors.throwIfFatal(ex);
                worker.dispose();
                throw ErrorWrapper.wrapOrThrow(ex);
            }
        }
    }
}
