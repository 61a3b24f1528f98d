/*
 * Runnable base that runs execute() while holding the lock from sp1.c, skipping it if the thread
 * was interrupted and handing runtime exceptions to sp1.d(...).a.
 */
package gotit;

public abstract class LockedTask implements Runnable {

    public final sp1 lockedHolder;

    public LockedTask(sp1 lockedHolder) {
        this.lockedHolder = lockedHolder;
    }

    @Override
    public void run() {
        sp1.c(lockedHolder).lock();
        try {
            if (Thread.interrupted()) {
                return;
            }
            execute();
        } catch (RuntimeException e) {
            sp1.d(lockedHolder).a(e);
        } finally {
            sp1.c(lockedHolder).unlock();
        }
    }

    public abstract void execute();
}
