/*
 * Deprecated interface that extends me_2 and declares one getter returning ne.
 */
package gotit;

@Deprecated
public interface LifecycleHost
    extends me_2
{
    ne getLifecycle();
}
