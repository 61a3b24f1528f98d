/*
 * Runs a scripted chat about a recognized problem as a state machine. init stores the problem data
 * and loads a bundle of config messages. Each menu choice then goes through processInput, which
 * picks a handler by state; the handler returns the next chat items and sets the next state. Two
 * cursors let collectMessages resume where the previous batch stopped: configIndex points into the
 * bundle's messages, and stepIndex into the solution steps fetched for the chosen option. Batches
 * end at a message that needs an answer, and forkMessage keeps the latest such prompt for
 * handleFork.
 */
package gotit;

import co.oblemex.android.R;
import co.oblemex.android.backend.server_api.json.ocr.FullStepData;
import co.oblemex.android.backend.server_api.json.ocr.Message;
import co.oblemex.android.backend.server_api.json.ocr.OcrData;
import co.oblemex.android.backend.server_api.json.ocr.OcrOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import io.reactivex.Observable;
import org.apache.commons.lang3.RandomUtils;

public class OcrBotPresenter implements OcrBotContract {

    public final static Logger2 log = Logger2.create().tag("OCRBOT").clearContext();

    private static final int STATE_INIT = 0;
    private static final int STATE_IDLE = 1;

    private static final int STATE_WAIT_CONFIRM_CORRECT_PROBLEM = 2;
    private static final int STATE_WAIT_CONFIRM_SOLVE_OPTION = 3;
    private static final int STATE_WAIT_CONFIRM_UNDERSTAND = 4;
    private static final int STATE_WAIT_CONFIRM_UNDERSTAND_NO = 5;
    private static final int STATE_WAIT_CONFIRM_UNDERSTAND_2 = 6;
    private static final int STATE_WAIT_CONFIRM_UNDERSTAND_NO_2 = 7;
    private static final int STATE_CONFIRM_CORRECT_PROBLEM_NO = 8;
    private static final int STATE_END = 9;


    /**
     * Cursor into stepData's messages. Both collect methods advance it, so it counts messages
     * consumed, not items shown.
     */
    public final AtomicInteger stepIndex = new AtomicInteger(0);
    /**
     * Cursor into the config bundle's messages, shared by the initial load and the continue branch
     * of handleFork.
     */
    public final AtomicInteger configIndex = new AtomicInteger(0);
    public MessageBundle view;
    public OcrData ocrData;
    public Integer startStep;
    /**
     * Latest prompt shown. It is set on a suggested message, an option menu or a step
     * confirmation, and handleFork reads its fork message.
     */
    public Message forkMessage = null;
    public int state = STATE_INIT;
    public FullStepData stepData;
    /**
     * Set while the config request is in flight, so overlapping loadConfigMessages calls return
     * early.
     */
    public AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * First declined-confirmation message, captured on load and shown when the user declines after
     * the first step batch.
     */
    public Message firstMessage;

    public final ChatPresenter chatPresenter;

    public OcrBotPresenter(ChatPresenter chatPresenter) {
        this.chatPresenter = chatPresenter;
    }

    public ChatPresenter getChatPresenter() {
        return chatPresenter;
    }

    public void init(OcrData ocrData, Integer startStep) {
        // Runs only once: a state past STATE_INIT or an ocrData already stored turns later calls
        // into no-ops.
        if (state != 0) {
            return;
        }
        if (this.ocrData != null) {
            return;
        }
        this.ocrData = ocrData;
        this.startStep = startStep;
        loadConfigMessages();
    }

    public final void loadConfigMessages() {
        if (ocrData == null) {
            throw new RuntimeException("Call init first");
        }

        // A request is already in flight. loading is cleared again on error or on completion, not
        // on each result.
        if (loading.get()) {
            return;
        }

        loading.set(true);

        ServiceLocator.getInstance()
                .getNotifications()
                .getConfigMessages()
                .compose(getChatPresenter().getScreen()
                        .bindToLifecycle())
                .compose(RxUtils.ioToMain())
                .subscribe(
                        result -> {
                            view = result;
                            // The bundle needs at least one declined-confirmation message, or
                            // get(0) throws.
                            firstMessage = view.getDeclinedConfirmationMessages().get(0);
                            // Shows the config messages up to the first one that needs an answer,
                            // then waits for the user to confirm the problem.
                            List<OcrItem> items = collectMessages(view.getMessages(), configIndex);
                            getChatPresenter().addItems(items);
                            state = STATE_WAIT_CONFIRM_CORRECT_PROBLEM;
                        },
                        error -> {
                            log.infoThrowable(error, "getConfigMessages");
                            loading.set(false);
                        },
                        () -> loading.set(false));
    }

    public boolean isFinished() {
        // Both the end of the steps and the display_fork branch of handleFork count as finished.
        return state == STATE_END || state == STATE_CONFIRM_CORRECT_PROBLEM_NO;
    }

    @Override
    public Observable<List<OcrItem>> processInput(MenuSelection selection) {

        log.infoFormat("Current state = %s, messages left = %s", stateName(state),
                stepData == null ? -1 : stepData.getMessages().size() - stepIndex.get());

        MenuEntry action = selection.getEntry();
        int position = selection.getPosition();
        // The entry's action string is passed on as each handler's option id or keyword.
        String text = action.getAction();
        if (state == STATE_WAIT_CONFIRM_CORRECT_PROBLEM) {
            return handleFork(position, text);
        } else if (state == STATE_WAIT_CONFIRM_SOLVE_OPTION) {
            return resumeWithMessages(position, text);
        } else if (state == STATE_CONFIRM_CORRECT_PROBLEM_NO) {
            return Observable.just(new ArrayList<>(0));
        } else if (state == STATE_WAIT_CONFIRM_UNDERSTAND) {
            return handleUnderstandResponse(position, text);
        } else if (state == STATE_WAIT_CONFIRM_UNDERSTAND_NO) {
            return showRemainingMessages(position, text);
        } else if (state == STATE_WAIT_CONFIRM_UNDERSTAND_2) {
            return handleUnderstandNoResponse(position, text);
        } else if (state == STATE_WAIT_CONFIRM_UNDERSTAND_NO_2) {
            return displayAllMessages(position, text);
        } else {
            // The remaining states, including STATE_INIT and STATE_END, give an empty list and
            // leave the state unchanged.
            return Observable.just(new ArrayList<>(0));
        }
    }

    public final Observable<List<OcrItem>> resumeWithMessages(int position, String optionId) {
        return RxUtils.fromCallable(() -> {
            // Moves to the first understanding question, fetches the steps for the chosen option
            // synchronously, and shows them up to the first prompt.
            state = STATE_WAIT_CONFIRM_UNDERSTAND;
            fetchStepData(optionId);

            List<OcrItem> items = collectMessages(stepData.getMessages(), stepIndex);
            log.infoFormat("messages: %s", items.size());
            // An empty first batch ends the conversation with the bundle's error message.
            if (CollectionUtils.isEmpty(items)) {
                items.add(new MessageItem(view.getErrorMessage()));
                state = STATE_END;
            }
            return items;
        });
    }

    public final Observable<List<OcrItem>> handleUnderstandResponse(int yesNoResponse, String optionId) {
        return RxUtils.fromCallable(() -> {
            // continue shows the next batch of steps. Reaching the end of the step list appends
            // the final message and ends.
            if ("continue".equals(optionId)) {
                state = STATE_WAIT_CONFIRM_UNDERSTAND;
                List<OcrItem> items = collectMessages(stepData.getMessages(), stepIndex);
                // The cursor equals the list size once every step message has been consumed, as
                // with 8 of 8.
                if (stepIndex.get() == stepData.getMessages().size()) {
                    items.add(new MessageItem(view.getFinalMessage()));
                    state = STATE_END;
                }
                return items;
            } else {
                // Any other answer counts as a decline: firstMessage is shown and the follow-up
                // answer is awaited.
                state = STATE_WAIT_CONFIRM_UNDERSTAND_NO;

                OcrItem item = pickMessage(STATE_WAIT_CONFIRM_UNDERSTAND);
                return Arrays.asList(item);
            }
        });
    }

    public final Observable<List<OcrItem>> showRemainingMessages(int position, String optionId) {
        return RxUtils.fromCallable(() -> {
            // Any answer here continues the steps and moves to the second understanding question.
            state =  STATE_WAIT_CONFIRM_UNDERSTAND_2;
            List<OcrItem> items = collectMessages(stepData.getMessages(), stepIndex);
            if (stepIndex.get() == stepData.getMessages().size()) {
                items.add(new MessageItem(view.getFinalMessage()));
                state = STATE_END;
            }
            return items;
        });
    }

    public final Observable<List<OcrItem>> handleUnderstandNoResponse(int yesNoResponse, String optionId) {
        return RxUtils.fromCallable(() -> {
            // Same as handleUnderstandResponse for continue. A second decline moves to
            // STATE_WAIT_CONFIRM_UNDERSTAND_NO_2 and shows a random declined-confirmation message
            // instead of firstMessage.
            if ("continue".equals(optionId)) {
                state = STATE_WAIT_CONFIRM_UNDERSTAND;
                List<OcrItem> items = collectMessages(stepData.getMessages(), stepIndex);
                if (stepIndex.get() == stepData.getMessages().size()) {
                    items.add(new MessageItem(view.getFinalMessage()));
                    state = STATE_END;
                }
                return items;
            } else {
                state = STATE_WAIT_CONFIRM_UNDERSTAND_NO_2;
                // state was just set to STATE_WAIT_CONFIRM_UNDERSTAND_NO_2, so pickMessage takes
                // its random branch.
                OcrItem item = pickMessage(state);
                return Arrays.asList(item);
            }
        });
    }

    public final Observable<List<OcrItem>> displayAllMessages(int position, String optionId) {
        return RxUtils.fromCallable(() -> {
            // display_all shows every remaining displayable step at once, skipping prompts, and
            // appends the final message. The state is left as it is.
            if ("display_all".equals(optionId)) {
                List<OcrItem> items = collectTextMessages(stepData.getMessages(), stepIndex);
                items.add(new MessageItem(view.getFinalMessage()));
                return items;
            } else {
                return new ArrayList<>(0);
            }
        });
    }


    public final Observable<List<OcrItem>> handleFork(int position, String text) {
        return RxUtils.fromCallable(() -> {
            // continue resumes the config messages from configIndex and moves to waiting for a
            // solving option.
            if ("continue".equals(text)) {
                state = STATE_WAIT_CONFIRM_SOLVE_OPTION;
                List<OcrItem> messages = collectMessages(view.getMessages(), configIndex);
                return messages;
            } else if ("display_fork".equals(text)) {
                // display_fork needs a prompt that has already been shown. It replaces forkMessage
                // with that prompt's fork message and stops in a finished state.
                if (forkMessage != null) {
                    Message message = forkMessage.getForkMessage();
                    forkMessage = message;
                    state = STATE_CONFIRM_CORRECT_PROBLEM_NO;
                    return Arrays.asList((OcrItem) new MessageItem(message));
                }
            }
            // Unknown keywords, or display_fork with no prompt yet, return nothing and keep the
            // state.
            return new ArrayList<>();
        });
    }


    public final void fetchStepData(String optionId) {
        final String question = ocrData.getFormats()
                .getQuestion();
        final String imageUrl = ocrData.getFormats()
                .getImageUrl();
        final String ocrText = ocrData.getFormats()
                .getOcrText();

        // The start-step overload is used only for a startStep that is non-null and not negative;
        // otherwise the overload without it is called.
        if (startStep != null && startStep >= 0) {
            // blockingFirst holds the calling thread until the first emission. It throws if the
            // source fails or completes empty.
            stepData = ServiceLocator.getInstance()
                    .getNotifications()
                    .getFullSteps(question, imageUrl, ocrText, optionId, startStep)
                    .blockingFirst();
        } else {
            stepData = ServiceLocator.getInstance()
                    .getNotifications()
                    .getFullSteps(question, imageUrl, ocrText, optionId)
                    .blockingFirst();
        }

        // The step data's extra calls to action are handed to the bundle. This is skipped when
        // either of the two is missing.
        if (view != null && stepData != null) {
            view.appendMessages(stepData.getAdditionalCtas());
        }
    }

    /**
     * Consumes messages from the shared cursor and leaves the cursor one past the last message
     * read, so the next call resumes there. With the cursor at 2 over types text, text, text,
     * suggested, text, it reads 2 and 3, returns two items and leaves the cursor at 4.
     */
    public final List<OcrItem> collectMessages(List<Message> messages, AtomicInteger index) {
        if (messages == null) {
            throw new RuntimeException("message is null");
        }

        List<OcrItem> items = new ArrayList<>();
        int i = 0;
        // Stops right after a message that waits for the user's answer.
        for (i = index.get(); i < messages.size(); i++) {
            Message msg = messages.get(i);
            // The cursor advances before the type check, so prompts and unknown types are consumed
            // too.
            index.incrementAndGet();

            switch (msg.getType()) {
                case "image":
                case "latex":
                case "mathml":
                case "text": {
                    items.add(new MessageItem(msg));
                    break;
                }
                // Shows the stored question and image instead of the message content.
                case "problem_latex": {
                    items.add(new ProblemItem(ocrData.getFormats()
                            .getQuestion(), ocrData.getImageUrl()));
                    break;
                }

                case "wolframalpha_options": {
                    items.add(buildWolframOptions(msg));
                    return items;
                }
                case "step_confirmation_message": {
                    items.add(pickStepConfirmation());
                    return items;
                }
                case "suggested": {
                    items.add(new MessageItem(msg));
                    forkMessage = msg;
                    return items;
                }
                // Unknown types fail fast in debug builds and are skipped otherwise.
                default: {
                    if (FeatureFlags.isDebug()) {
                        throw new IllegalStateException("Not process this message type: " + msg.getType());
                    }
                }
            }
        }

        return items;
    }

    /**
     * Unlike collectMessages, this reads to the end of the list without stopping. It keeps only
     * displayable types and drops prompts, so the cursor ends at the list size.
     */
    public final List<OcrItem> collectTextMessages(List<Message> messages, AtomicInteger index) {
        if (messages == null) {
            throw new RuntimeException("message is null");
        }

        List<OcrItem> items = new ArrayList<>();
        int i = 0;
        for (i = index.get(); i < messages.size(); i++) {
            Message msg = messages.get(i);
            index.incrementAndGet();

            switch (msg.getType()) {
                case "image":
                case "latex":
                case "mathml":
                case "text": {
                    items.add(new MessageItem(msg));
                    break;
                }
            }
        }

        return items;
    }

    public final MessageItem buildWolframOptions(Message msg) {
        List<MenuEntry> actionItems = new ArrayList<>();
        List<OcrOption> options = ocrData.getOptions();
        for (int i = 0; i < options.size(); i++) {
            OcrOption opt = options.get(i);
            // Menu positions follow option order: three options give 0, 1 and 2, and the ask entry
            // below gets 3.
            actionItems.add(new ActionItem(i, opt.getTitle(), opt.getId()));
        }
        // The extra entry carries the keyword ask with a localized label.
        actionItems.add(new ActionItem(actionItems.size(), getChatPresenter()
                .getScreen()
                .getString(R.string.ask_expert), "ask"));

        MessageItem item = new MessageItem(msg);
        item.setActions(actionItems);
        item.setLayoutType(5);

        // Records the menu as the latest prompt for handleFork.
        forkMessage = msg;

        return item;
    }

    public final OcrItem pickStepConfirmation() {
        List<Message> messages = view.getStepConfirmationMessages();
        // Picks a confirmation message at random and records it as the latest prompt.
        forkMessage = messages.get(RandomUtils.nextInt(0, messages.size() - 1));
        return new MessageItem(forkMessage);
    }

    public final OcrItem pickMessage(int fromState) {
        // After the first decline the fixed firstMessage is shown. Other states draw a random
        // declined-confirmation message starting from index 1, since index 0 is firstMessage.
        if (fromState == STATE_WAIT_CONFIRM_UNDERSTAND) {
            return new MessageItem(firstMessage);
        } else {
            List<Message> messages = view.getDeclinedConfirmationMessages();
            // An empty list gives null instead of an item.
            if (messages.size() < 1) {
                return null;
            }
            return new MessageItem(messages.get(RandomUtils.nextInt(1, messages.size() - 1)));
        }
    }

    /**
     * Used only for log output. Values outside the constants map to UNKNOWN_STATE.
     */
    public final String stateName(int state) {
        switch (state) {
            case STATE_INIT:
                return "STATE_INIT";
            case STATE_IDLE:
                return "STATE_IDLE";
            case STATE_WAIT_CONFIRM_CORRECT_PROBLEM:
                return "STATE_WAIT_CONFIRM_CORRECT_PROBLEM";
            case STATE_WAIT_CONFIRM_SOLVE_OPTION:
                return "STATE_WAIT_CONFIRM_SOLVE_OPTION";
            case STATE_WAIT_CONFIRM_UNDERSTAND:
                return "STATE_WAIT_CONFIRM_UNDERSTAND";
            case STATE_WAIT_CONFIRM_UNDERSTAND_NO:
                return "STATE_WAIT_CONFIRM_UNDERSTAND_NO";
            case STATE_WAIT_CONFIRM_UNDERSTAND_2:
                return "STATE_WAIT_CONFIRM_UNDERSTAND_2";
            case STATE_CONFIRM_CORRECT_PROBLEM_NO:
                return "STATE_CONFIRM_CORRECT_PROBLEM_NO";
            case STATE_END:
                return "STATE_END";
        }

        return "UNKNOWN_STATE";
    }

    @Override
    public Observable<List<OcrItem>> loadEmptyMessages(EmptyRequest request) {
        // Empty requests always give an empty list.
        return RxUtils.fromCallable(() -> new ArrayList<OcrItem>(0));
    }

}
