/*
 * Drives one academy bot chat against AcademyApi. resume loads the selected problem once and shows
 * its title row and question. sendMessage and sendOption first echo the user's row, then post the
 * input. show turns each reply list into rows through addItem. Every request passes through
 * RxUtils.ioToMain and the view's lifecycle binding. The started flag is the only state here; the
 * view keeps the rows, the selected problem id and the last message id.
 */
package gotit;

import java.util.List;

/**
 * The academy problem bot: shows the problem, then sends the user's answers and picks to the
 * server and shows the bot's replies. No reply ends the chat.
 */
public class BotChatPresenter implements ChatContract.Presenter {
    private final BotChatContract.View view;
    private boolean started;

    public BotChatPresenter(BotChatContract.View view) {
        this.view = view;
    }

    @Override
    public void resume() {
        // Only the first resume loads the problem; later resumes leave the chat as it is.
        if (started) {
            return;
        }
        started = true;
        view.showTitle();
        ServiceLocator.getInstance().getAcademyApi().getProblem(view.getSelectedProblemId())
                .compose(RxUtils.ioToMain())
                .compose(view.bindToLifecycle())
                .subscribe(problem -> {
                    // Content type "string", in any case, shows the question as text (type 0);
                    // anything else gets type 3, the same type that show gives "image" messages.
                    boolean text = "string".equalsIgnoreCase(problem.getContentType());
                    view.addMessage(new OcrItem(problem.getTitle(), 0, false));
                    OcrItem question = new OcrItem(problem.getContent(), text ? 0 : 3, false);
                    // The question enables input and goes through showMenu, unlike the title row,
                    // which is a plain message.
                    question.inputEnabled = true;
                    view.showMenu(question);
                }, error -> Logger2.create().tag("BotChat").infoThrowable(error, "load problem"));
    }

    @Override
    public void pause() {
    }

    @Override
    public ChatView getScreen() {
        return view;
    }

    @Override
    public void sendMessage(int menuId, String text) {
        // Read before the user's own row is added, so the id sent is the one that stood last
        // before this input.
        int previousMessageId = view.getLastMessageId();
        view.addMessage(new OcrItem(text, 0, true));
        // menuId is not sent for free text; the request carries the problem id, the previous
        // message id and the text.
        show(ServiceLocator.getInstance().getAcademyApi().postMessageReply(view.getSelectedProblemId(), previousMessageId, text));
    }

    @Override
    public void sendOption(int menuId, MenuEntry option) {
        view.addMessage(new OcrItem(option.getTitle(), 0, true));
        // Options are posted by menu id and option id, while the echoed row shows only the
        // option's title.
        show(ServiceLocator.getInstance().getAcademyApi().postMessageOption(view.getSelectedProblemId(), menuId, option.getId()));
    }

    private void show(io.reactivex.Observable<List<ChatMessage>> replies) {
        // The typing row stays until the request ends; both the success path and the error path
        // clear it.
        view.setTyping(true);
        replies.compose(RxUtils.ioToMain())
                .compose(view.bindToLifecycle())
                .subscribe(messages -> {
                    view.setTyping(false);
                    // Checked before the loop, so an empty list adds no rows and only ends the
                    // chat.
                    if (messages.isEmpty()) {
                        view.onChatFinished();
                        return;
                    }
                    for (ChatMessage message : messages) {
                        // "image" maps to content type 3 and everything else to 0; a message with
                        // isBot false becomes a user-side row.
                        OcrItem item = new OcrItem(message.getContent(), "image".equals(message.getType()) ? 3 : 0, !message.isBot());
                        item.id = message.getMessageId();
                        item.inputEnabled = message.isChatEnabled();
                        if (message.getOptions() != null) {
                            for (ChatOption option : message.getOptions()) {
                                // Each option becomes an ActionItem suggestion with an empty third
                                // field, which makes addItem show the row as a menu.
                                item.suggestions.add(new ActionItem(option.id, option.text, ""));
                            }
                        }
                        addItem(item);
                    }
                }, error -> {
                    view.setTyping(false);
                    // Errors are only logged; the user's echoed row stays, and no retry is made.
                    Logger2.create().tag("BotChat").infoThrowable(error, "send");
                });
    }

    /**
     * Routing rule: a row with suggestions becomes content type 5 and goes to showMenu; a row that
     * only enables input goes to showMenu unchanged; all others are plain messages. For example, a
     * text message with two options reaches showMenu with type 5, whatever type the server gave
     * it.
     */
    private void addItem(OcrItem item) {
        if (item.hasSuggestions()) {
            item.contentType = 5;
            view.showMenu(item);
        } else if (item.inputEnabled) {
            view.showMenu(item);
        } else {
            view.addMessage(item);
        }
    }

    @Override
    public void addItems(List<OcrItem> items) {
        for (OcrItem item : items) {
            addItem(item);
        }
    }
}
