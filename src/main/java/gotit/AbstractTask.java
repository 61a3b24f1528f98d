/*
 * Base for a unit of work whose subclasses implement run.
 */
package gotit;

public abstract class AbstractTask {
    public abstract void run();
}
