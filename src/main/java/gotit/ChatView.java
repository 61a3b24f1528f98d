/*
 * The presenter adds rows, shows menus and the typing row, renders formulas, and binds its Rx
 * streams to the screen's lifecycle.
 */
package gotit;

import com.trello.rxlifecycle3.LifecycleTransformer;

import io.reactivex.Observable;

/** A bot chat screen, as its presenter drives it. */
public interface ChatView {
    void setTyping(boolean active);

    Observable<String> renderMathML(String mathML);

    void addMessage(OcrItem item);

    void showMenu(OcrItem menu);

    void onOptionFromMenu(MenuEntry option);

    <T> LifecycleTransformer<T> bindToLifecycle();

    /**
     * Lets the presenter read resource strings without holding a Context.
     */
    String getString(int resId);
}
