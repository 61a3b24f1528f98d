/*
 * Holds the analytics type string; the private constructor means there are no instances.
 */
package gotit;

/** The hidden animation of the expert chat; type names it in analytics. */
public final class EasterEgg {
    public static String type = "easter_egg";

    private EasterEgg() {
    }
}
