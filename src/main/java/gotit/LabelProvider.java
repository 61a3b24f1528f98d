/*
 * Extends BaseLabelSource with one method that returns a label string.
 */
package gotit;

public interface LabelProvider extends BaseLabelSource {
    String getLabel();
}
