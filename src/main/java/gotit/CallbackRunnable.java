/*
 * Runnable that passes its stored Task to TaskRunner.deliver with its runner, then calls complete
 * on that same runner.
 */
package gotit;

public final class CallbackRunnable implements Runnable {
   public final TaskRunner handler;
   public final Task data;

   public CallbackRunnable(TaskRunner handler, Task data) {
      this.handler = handler;
      this.data = data;
   }

   @Override
   public final void run() {
      TaskRunner.deliver(this.handler, this.data);
      this.handler.complete();
   }
}
