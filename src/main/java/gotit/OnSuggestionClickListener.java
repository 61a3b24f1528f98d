/*
 * Callback for a pick: the menu row and the entry chosen.
 */
package gotit;

public interface OnSuggestionClickListener {
    void onSuggestionClick(OcrItem message, MenuEntry suggestion);
}
