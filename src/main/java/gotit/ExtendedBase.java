/*
 * Subclasses FragmentManagerCompat without adding or overriding any members.
 */
package gotit;

public class ExtendedBase
    extends FragmentManagerCompat
{

}
