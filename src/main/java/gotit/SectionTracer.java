/*
 * Times nested trace sections on a fixed-size static stack of names and start times, each begin
 * also calling ba.a(name) and each end calling ba.a(). Calls must nest: endSection checks that its
 * name matches the innermost open section and returns that section's elapsed time in milliseconds.
 */
package gotit;

public class SectionTracer {

    public static boolean enabled;

    public static boolean debugEnabledFlag;

    /////////////////////
    // Section Tracing //
    /////////////////////

    private static final int MAX_SECTIONS = 20;
    public static String[] sectionNames;
    public static long[] sectionStartNanos;
    public static int sectionDepth;
    // Sections begun past the limit; their matching ends are ignored.
    public static int overflowDepth;

    public static void beginSection(String sectionName) {
        if (!enabled) {
            return;
        }

        // Past 20 open sections, begins are only counted, so the matching ends pop the counter
        // instead of the stack.
        if (sectionDepth == MAX_SECTIONS) {
            overflowDepth++;
            return;
        }
        sectionNames[sectionDepth] = sectionName;
        sectionStartNanos[sectionDepth] = System.nanoTime();
        ba.a(sectionName);
        sectionDepth++;
    }

    public static float endSection(String name) {
        if (overflowDepth > 0) {
            overflowDepth--;
            return 0f;
        }

        if (!enabled) {
            return 0f;
        }


        sectionDepth--;
        if (sectionDepth == -1) {
            throw new IllegalStateException("Can't end trace section. There are none.");
        }

        if (!name.equals(sectionNames[sectionDepth])) {
            throw new IllegalStateException("Unbalanced trace call " + name
                    + ". Expected " + sectionNames[sectionDepth] + ".");
        }
        ba.a();
        // Nanoseconds to milliseconds: 2,500,000 ns elapsed gives 2.5.
        return (System.nanoTime() - sectionStartNanos[sectionDepth]) / 1000000f;
    }
}
