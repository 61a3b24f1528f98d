/*
 * Scheduler that runs tasks by posting them to an Android Handler, optionally as asynchronous
 * messages. Each task passes through PluginHooks.onSchedule and is wrapped in a ScheduledRunnable,
 * which sends errors to PluginHooks.onError. It is then posted after its delay converted to
 * milliseconds. Workers share the handler and tag each message with themselves, so disposing a
 * worker removes all of its queued messages and refuses new ones. A single ScheduledRunnable can
 * also be cancelled alone.
 */
package gotit;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.TimeUnit;

public final class HandlerScheduler extends Scheduler {
    /**
     * When true, each message is marked asynchronous, so synchronization barriers on the looper do
     * not hold it back.
     */
    public final boolean async;
    public final Handler handler;

    public HandlerScheduler(Handler handler, boolean async) {
        this.handler = handler;
        this.async = async;
    }

    @Override
    @SuppressLint({"NewApi"})
    public Disposable schedule(Runnable runnable, long delay, TimeUnit timeUnit) {
        if (runnable == null) {
            throw new NullPointerException("run == null");
        } else if (timeUnit == null) {
            throw new NullPointerException("unit == null");
        } else {
            runnable = PluginHooks.onSchedule(runnable);
            ScheduledRunnable scheduledRunnable = new ScheduledRunnable(this.handler, runnable);
            // A message built with a callback is run by the handler as that Runnable, not passed
            // to handleMessage.
            Message obtain = Message.obtain(this.handler, scheduledRunnable);
            if (this.async) {
                obtain.setAsynchronous(true);
            }
            // The delay is converted to milliseconds, so 2 with SECONDS is posted 2000 ms ahead.
            this.handler.sendMessageDelayed(obtain, timeUnit.toMillis(delay));
            // The returned ScheduledRunnable lets the caller cancel just this one task.
            return scheduledRunnable;
        }
    }

    @Override
    public Worker createWorker() {
        return new HandlerWorker(this.handler, this.async);
    }

    public static final class HandlerWorker extends Worker {
        /**
         * Volatile, so a dispose on one thread is seen by schedule running on another.
         */
        public volatile boolean disposed;
        public final boolean async;
        public final Handler handler;

        public HandlerWorker(Handler handler, boolean async) {
            this.handler = handler;
            this.async = async;
        }

        @Override
        public void dispose() {
            this.disposed = true;
            // Removes every pending callback and message whose obj is this worker, which is why
            // schedule tags each message.
            this.handler.removeCallbacksAndMessages(this);
        }

        @Override
        @SuppressLint({"NewApi"})
        public Disposable schedule(Runnable runnable, long delay, TimeUnit timeUnit) {
            if (runnable == null) {
                throw new NullPointerException("run == null");
            } else if (timeUnit == null) {
                throw new NullPointerException("unit == null");
            } else if (this.disposed) {
                // Once disposed, a worker posts nothing and returns an empty Disposable.
                return Disposables.empty();
            } else {
                runnable = PluginHooks.onSchedule(runnable);
                ScheduledRunnable scheduledRunnable = new ScheduledRunnable(this.handler, runnable);
                Message obtain = Message.obtain(this.handler, scheduledRunnable);
                // Tag the message with this worker so dispose() can remove it.
                obtain.obj = this;
                if (this.async) {
                    obtain.setAsynchronous(true);
                }
                this.handler.sendMessageDelayed(obtain, timeUnit.toMillis(delay));
                // Checked again after sending: if dispose ran between the first check and the
                // send, its sweep may have missed this message, so the message is removed here
                // instead.
                if (!this.disposed) {
                    return scheduledRunnable;
                }
                this.handler.removeCallbacks(scheduledRunnable);
                return Disposables.empty();
            }
        }

        @Override
        public boolean isDisposed() {
            return this.disposed;
        }
    }

    public static final class ScheduledRunnable implements Runnable, Disposable {
        public volatile boolean disposed;
        public final Handler handler;
        public final Runnable runnable;

        public ScheduledRunnable(Handler handler, Runnable runnable) {
            this.handler = handler;
            this.runnable = runnable;
        }

        @Override
        public void dispose() {
            // Removes this runnable's pending posts from the handler; a run already in progress is
            // not stopped.
            this.handler.removeCallbacks(this);
            this.disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return this.disposed;
        }

        @Override
        public void run() {
            try {
                this.runnable.run();
            } catch (Throwable throwable) {
                // Errors go to the plugin hook instead of escaping into the looper.
                PluginHooks.onError(throwable);
            }
        }
    }
}
