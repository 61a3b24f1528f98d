/*
 * sendMessage and sendOption carry the id of the menu they answer; addItems hands rows to the
 * presenter, which decides how each one is shown.
 */
package gotit;

import java.util.List;

/** The presenter of a bot chat: what the user sends, and the rows the bot adds. */
public interface ChatPresenter extends MvpContract.Presenter {
    void sendMessage(int menuId, String text);

    void sendOption(int menuId, MenuEntry option);

    void addItems(List<OcrItem> items);

    ChatView getScreen();
}
