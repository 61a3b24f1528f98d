/*
 * Names the bot chat presenter type; it adds nothing to ChatPresenter.
 */
package gotit;

public interface ChatContract {
    interface Presenter extends ChatPresenter {
    }
}
