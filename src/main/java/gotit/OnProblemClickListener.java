/*
 * Callback for a tap on a Problem in a list.
 */
package gotit;

public interface OnProblemClickListener {
    void onProblemClick(Problem problem);
}
