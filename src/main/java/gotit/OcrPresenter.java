/*
 * Runs the photo bot chat. start passes the recognised data to an OcrBotPresenter built with this
 * presenter. addItems shows rows in order, sending each menu to showMenu and remembering it in
 * lastMenu. sendOption first handles "ask" and links itself. Any other pick is echoed as a user
 * row and sent to the bot with its index in lastMenu, and the bot's answer goes back through
 * addItems.
 */
package gotit;

import java.util.List;
import java.util.concurrent.TimeUnit;

import co.oblemex.android.backend.server_api.json.ocr.OcrData;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The photo bot's chat: hands each pick to the bot's state machine and shows the rows it
 * answers with, MathML rendered first. "ask" opens the ask flow, app and web links open.
 */
public class OcrPresenter implements ChatPresenter {
    private final OcrView view;
    private final OcrBotPresenter bot;
    /**
     * The last row shown as a menu; sendOption uses it to find the index of the picked option.
     */
    private OcrItem lastMenu;

    public OcrPresenter(OcrView view) {
        this.view = view;
        // The bot receives this presenter, so both objects are created together and live together.
        this.bot = new OcrBotPresenter(this);
    }

    public void start(OcrData ocrData, Integer sampleId) {
        bot.init(ocrData, sampleId);
    }

    public boolean isChatFinished() {
        return bot.isFinished();
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public ChatView getScreen() {
        return view;
    }

    @Override
    public void addItems(List<OcrItem> items) {
        // concatMap keeps rows in their original order even when rendering is slow. Each MathML
        // row waits up to 5 seconds for its first rendered result. On timeout or error it keeps
        // its raw content, so a failed render never drops the row. The results are shown on the
        // main thread and stop when the view's lifecycle ends.
        Observable.fromIterable(items)
                .concatMap(item -> !(item instanceof MessageItem) || !((MessageItem) item).isMathML() ? Observable.just(item)
                        : view.renderMathML(item.content).take(1).timeout(5, TimeUnit.SECONDS).onErrorReturnItem(item.content)
                        .map(html -> {
                            // Overwrites the row's content in place with the rendered HTML.
                            item.content = html;
                            return item;
                        }))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.bindToLifecycle())
                .subscribe(this::show, error -> OcrBotPresenter.log.infoThrowable(error, "show items"));
    }

    private void show(OcrItem item) {
        if (item.hasSuggestions()) {
            lastMenu = item;
            view.showMenu(item);
        } else {
            view.addMessage(item);
        }
    }

    @Override
    public void sendMessage(int menuId, String text) {
        // Only echoes the text as a user row (type 0); menuId is ignored and nothing is sent to
        // the bot.
        view.addMessage(new OcrItem(text, 0, true));
    }

    @Override
    public void sendOption(int menuId, MenuEntry option) {
        // A null value becomes "", which matches neither special case and goes on to the bot.
        String value = option.getValue() == null ? "" : option.getValue();
        // The check ignores case, so "ASK" also opens the ask flow and the bot is not called.
        if ("ask".equalsIgnoreCase(value)) {
            view.openAskFlow();
            return;
        }
        // App-scheme and http(s) values go to the view to be opened, and nothing is echoed in the
        // chat.
        if (value.startsWith("gotit://") || value.startsWith("http")) {
            view.onOptionFromMenu(option);
            return;
        }
        // Gives -1 when no menu has been shown or when the option is not in the last menu, for
        // example after a newer menu has replaced it.
        int position = lastMenu == null ? -1 : lastMenu.getSuggestions().indexOf(option);
        view.addMessage(new OcrItem(option.getTitle(), 0, true));
        // The typing indicator is cleared on both success and error, so a failed request does not
        // leave it on.
        view.setTyping(true);
        bot.processInput(new MenuSelection(option, position))
                .compose(RxUtils.ioToMain())
                .compose(view.bindToLifecycle())
                .subscribe(items -> {
                    view.setTyping(false);
                    addItems(items);
                }, error -> {
                    view.setTyping(false);
                    OcrBotPresenter.log.infoThrowable(error, "process input");
                });
    }
}
