/*
 * Declares two no-argument boolean flag queries for implementers to answer.
 */
package gotit;

public interface VisibilityChecker {

    boolean isVisibleFlagSet();

    boolean isActiveFlagSet();

}
