/*
 * getValue never returns: throw null raises a NullPointerException on every call.
 */
package gotit;

public class StringProvider {
    public String getValue() {
        throw null;
    }
}
