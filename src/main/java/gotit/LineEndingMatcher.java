/*
 * Holds a text with an offset and a weight. It matches other strings against the text, ignoring
 * case, and also after dropping one trailing lineEnding from the stored text.
 */
package gotit;

public class LineEndingMatcher {

    /**
     * Public, static and not final, so a change here changes the suffix that every instance
     * checks.
     */
    public static String lineEnding = "\r";
    public final float weight;
    public final float offset;
    public final String text;

    public LineEndingMatcher(String text, float offset, float weight) {
        super();
        this.text = text;
        this.weight = weight;
        this.offset = offset;
    }


    public boolean matches(String otherString) {
        if (text.equalsIgnoreCase(otherString)) {
            return true;
        }
        if (text.endsWith(lineEnding)) {
            // Drops one trailing character: stored "Go\r" matches "go".
            final String textCheckedWithSeparator = text.substring(0, text.length() - 1);
            return textCheckedWithSeparator.equalsIgnoreCase(otherString);
        }
        return false;
    }
}
