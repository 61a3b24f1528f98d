/*
 * Declares three no-argument boolean queries for implementers to answer.
 */
package gotit;

public interface PermissionChecker {

    boolean isFirstGranted();

    boolean isSecondGranted();

    boolean isThirdGranted();

}
