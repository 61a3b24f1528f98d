/*
 * Constant table of grade values. levels is the same array as LEVELS, so a write to either shows
 * in both.
 */
package gotit;

/** The grade values that the grade choices send, in the order the choices are laid out. */
public final class GradeLevels {
    /** College, 12th, 11th, 9th-10th, other. */
    public static final int[] LEVELS = {13, 12, 11, 9, 0};
    public static final int[] levels = LEVELS;

    private GradeLevels() {
    }
}
