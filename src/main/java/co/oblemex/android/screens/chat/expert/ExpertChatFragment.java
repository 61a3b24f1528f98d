/*
 * Runs the expert chat screen: it binds the layout with ButterKnife, shows messages in a
 * RecyclerView stacked from the bottom, and forwards sends, keep-alives, flags and session ends to
 * a QuestionChatPresenter created with this fragment as its view. The presenter calls back through
 * the ExpertChatView methods to append messages and to update the countdown, typing draft,
 * auto-bid animation, call-to-action and solution card, and to open dialogs. Timer, draft and
 * system-message jobs are held in Disposable fields, and each is disposed before it is replaced,
 * so only the newest job per field stays pending. liveChatActive links updateLiveChatState to the
 * flag menu item, and the argument Bundle carries routing and question ids that some methods
 * remove after reading. Rating runs as a chain: skipRating ends the session, startSurvey asks for
 * stars, and low ratings continue to onRatingSelected.
 */
package co.oblemex.android.screens.chat.expert;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;
import co.oblemex.android.backend.server_api.json.response.QuestionResponse;
import co.oblemex.android.screens.a_base.BaseActivity;
import co.oblemex.android.views.CTAView;
import co.oblemex.gotitviews.TimerChatView;
import co.oblemex.support_libs.backend.http.UnsuccessfulRequestException;

import com.airbnb.lottie.LottieAnimationView;

import gotit.AccessibilityHelper;
import gotit.AlertDialogBuilder;
import gotit.AnalyticsManager;
import gotit.AppRatingHelper;
import gotit.AutoBidTextAnimationListener;
import gotit.CallToAction;
import gotit.ExpertChatPresenter;
import gotit.ExpertChatView;
import gotit.ExpertDialogs;
import gotit.ExpertProfile;
import gotit.ExpertRepostInfo;
import gotit.ErrorResponse;
import gotit.FlagInfo;
import gotit.HeaderProvider;
import gotit.JsonParser;
import gotit.LinkHandler;
import gotit.Logger2;
import gotit.Question;
import gotit.QuestionChatPresenter;
import gotit.RxUtils;
import gotit.SimpleErrorResponse;
import gotit.StringUtils;
import gotit.ViewAnimations;

import java.util.List;
import java.util.concurrent.TimeUnit;
import io.reactivex.Observable;
import co.oblemex.android.screens.a_base.BaseMVPFragment;
import gotit.DiscussionMessage;
import gotit.SessionEndInfo;
import gotit.SubjectDetail;
import gotit.RateResult;
import androidx.core.util.Pair;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import com.google.gson.Gson;
import gotit.ExpertChatAdapter;

public class ExpertChatFragment extends BaseMVPFragment<ExpertChatPresenter> implements ExpertChatView {

    /**
     * Every log call in this fragment goes through this logger under the one tag.
     */
    public static final Logger2 LOG = Logger2.builder().tag("ExpertChat").build();

    /**
     * The views below stay null until ButterKnife.bind runs in onCreateView, so none of them may
     * be touched before the view is created.
     */
    @BindView(R.id.list_messages) public RecyclerView mMessagesListView;
    @BindView(R.id.image_send_message) public ImageView mSendMessageImageView;
    @BindView(R.id.progress_timer) public TimerChatView mTimerView;

    @BindView(R.id.content_layout) public RelativeLayout mContentLayout;
    @BindView(R.id.layout_expert_info) public View mExpertInfoLayout;
    @BindView(R.id.layout_cta) public CTAView mCTABUtton;

    @BindView(R.id.layout_edit_content) public RelativeLayout mEditMessageLayout;
    @BindView(R.id.text_message) public EditText mMessageEditText;

    @BindView(R.id.view_auto_bid_anim) public LottieAnimationView mViewAutoBidAnim;
    @BindView(R.id.view_auto_bid_text) public TextView mViewAutoBidText;

    @BindView(R.id.view_easter_egg) public LottieAnimationView mViewEasterEgg;

    @BindView(R.id.solution_card_header_layout) public LinearLayout mSolutionCardHeaderLayout;
    @BindView(R.id.solution_card_latex) public WebView mSolutionCardLatex;
    @BindView(R.id.toggle_image_button) public ImageView mSolutionCardToggleImageButton;

    /**
     * Current countdown from updateLiveChatState; stopTimer, onChatEnded and each new countdown
     * dispose it, so at most one countdown updates the timer view.
     */
    public Disposable timerSubscription;
    /**
     * Pending delayed draft from setMessageDraft; each call disposes it first, so a stale draft
     * cannot overwrite a newer one.
     */
    public Disposable textSubscription;
    /**
     * Pending delayed enablePreview from appendMessage; a newer system message with a delay
     * disposes the earlier one, so only the latest delay counts.
     */
    public Disposable systemMessageSubscription;
    /**
     * Disposed and cleared in onDestroy when it is still active.
     */
    public Disposable destroySubscription;

    /**
     * Created in onCreateView; most methods below use it without a null check, so presenter
     * callbacks must arrive after the view is created.
     */
    public ExpertChatAdapter messageAdapter;
    public LinearLayoutManager linearLayoutManager;
    /**
     * Built at construction with this fragment as its view and returned by both getPresenter and
     * getChatPresenter, so every caller shares this one instance.
     */
    public QuestionChatPresenter presenter = new QuestionChatPresenter(this);
    /**
     * Holds the dialog built by setProgressVisible(true) so that setProgressVisible(false) can
     * dismiss it.
     */
    public Dialog progressDialog;

    /**
     * Read by onCreateOptionsMenu to show the flag action; updateLiveChatState sets it and then
     * invalidates the menu so the change takes effect.
     */
    public boolean liveChatActive = false;
    /**
     * Set true by setupEasterEgg and cleared after the first play, so the easter egg plays at most
     * once per created view.
     */
    public boolean easterEggEnabled;
    /**
     * Starts true, so the first toggleSolutionCard call opens the card.
     */
    public boolean solutionCardClosed = true;
    /**
     * Solver session id from the question meta, or empty when meta is absent; sent with the
     * solution card analytics events.
     */
    public String solutionCardId;

    /**
     * Animator that drives the auto-bid Lottie progress for the current mode; startAutoBidMode
     * cancels and replaces it.
     */
    public ValueAnimator autoBidAnimator;

    /**
     * Builds the view: binds the fields, sets up the message list, adapter and input watcher, then
     * loads both Lottie animations.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_expert_chat, container, false);
        ButterKnife.bind(this, view);

        setHasOptionsMenu(true);
        linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        // Stacking from the end keeps a short list pinned to the bottom of the RecyclerView.
        linearLayoutManager.setStackFromEnd(true);
        mMessagesListView.setLayoutManager(linearLayoutManager);

        // When the list changes size, for example when the soft keyboard opens, it jumps to the
        // last message; this is skipped while AccessibilityHelper reports enabled. The lambda
        // reads messageAdapter when it runs, and the adapter is assigned below before the view can
        // be laid out.
        mMessagesListView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
                -> {
            if (AccessibilityHelper.getInstance().isEnabled()) {
                return;
            }

            // Example: the keyboard shrinks the list so bottom goes from 1800 to 1100; bottom
            // differs from oldBottom and with 12 items it scrolls to position 11. The count check
            // avoids scrolling to position -1 on an empty list.
            if (messageAdapter.getItemCount() > 0 &&
                (left != oldLeft || right != oldRight || bottom != oldBottom || top != oldTop)) {
                linearLayoutManager.scrollToPosition(messageAdapter.getItemCount() - 1);
            }
        });

        messageAdapter = new ExpertChatAdapter(getContext(), presenter.getCurrentUser());
        messageAdapter.setMessageListener(new ExpertChatAdapter.MessageListener() {
            @Override
            public void onLoadDetail(int index, int chunk) {
                // Details load only for indexes the adapter accepts, and the result goes to
                // updateQuestion. On an UnsuccessfulRequestException the response body is parsed
                // as ErrorResponse and its data.message shown; a parse error or an absent data
                // object throws inside the try and is ignored, so nothing is shown.
                if (messageAdapter.canLoadDetail(index)) {
                    presenter.fetchDetail(index, chunk)
                             .compose(bindToLifecycle())
                             .compose(RxUtils.ioToMain())
                             .subscribe((SubjectDetail question) -> updateQuestion(question), (e) -> {
                                 LOG.log(e, "Exception getQuestion Detail");
                                 if (e instanceof UnsuccessfulRequestException) {
                                     try {
                                         ErrorResponse errorResponse = new Gson().fromJson(((UnsuccessfulRequestException) e).responseBody, ErrorResponse.class);
                                         showMessage(errorResponse.data.message);
                                     } catch (Exception ignored) {}
                                 }
                             });
                }
            }

            @Override
            public void onLinkClicked(String url) {
                // Link taps inside a message open through LinkHandler with the hosting activity.
                LinkHandler.open(ExpertChatFragment.this.getActivity(), url);
            }
        });
        messageAdapter.setOnImageClickListener((String url) -> {
            // The keyboard is hidden before the photo dialog opens over the chat.
            hideKeyboard(mMessageEditText);
            ExpertDialogs.showPhotoDialog(getFragmentManager(), url);
        });
        mMessagesListView.setAdapter(messageAdapter);

        mMessageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send icon shows the disabled drawable only when the field is exactly empty;
                // whitespace still shows the enabled icon, while onSendMessageClicked ignores text
                // that trims to empty.
                if (mMessageEditText.getText().toString().equals("")) {
                    mSendMessageImageView.setImageResource(R.drawable.vector_ic_send_chat_disable);
                } else {
                    mSendMessageImageView.setImageResource(R.drawable.vector_ic_send_chat);
                }
                // Every text change sends a keep-alive through the presenter.
                presenter.sendKeepAlive();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Easter-egg set-up also re-arms easterEggEnabled, so the egg can play again after the
        // view is recreated.
        setupEasterEgg();
        startAutoBidAnimation();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposed only while still live; the field is then cleared.
        if (destroySubscription != null && !destroySubscription.isDisposed()) {
            destroySubscription.dispose();
            destroySubscription = null;
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_expert_chat, menu);

        // The flag action is visible only while liveChatActive is true.
        MenuItem item = menu.findItem(R.id.action_flag);
        item.setVisible(item != null && liveChatActive);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The flag item opens the report flow; every item, handled or not, still goes to super and
        // its result is returned.
        if (item.getItemId() == R.id.action_flag) {
            reportChat();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the looping auto-bid Lottie file from the animation assets folder; startAutoBidMode
     * then sets its frame by calling setProgress from a ValueAnimator.
     */
    public final void startAutoBidAnimation() {
        mViewAutoBidAnim.setScale(1.0f);
        mViewAutoBidAnim.setImageAssetsFolder("animation");
        mViewAutoBidAnim.setAnimation("animation/autobid.json");
        mViewAutoBidAnim.loop(true);
    }

    /**
     * The easter-egg view stays GONE except while its single, non-looping run plays: the listener
     * shows it when the run starts and hides it when the run ends.
     */
    public final void setupEasterEgg() {
        easterEggEnabled = true;
        mViewEasterEgg.setVisibility(View.GONE);
        mViewEasterEgg.setScale(1.0f);
        mViewEasterEgg.setImageAssetsFolder("animation");
        mViewEasterEgg.setAnimation("animation/easter_egg.json");
        mViewEasterEgg.loop(false);

        mViewEasterEgg.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mViewEasterEgg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mViewEasterEgg.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        });
    }

    /**
     * Hides the keyboard and sends a keep-alive on every back press, then returns true exactly
     * when presenter.checkSessionActive() does.
     */
    public boolean handleBack() {
        hideKeyboard(mMessageEditText);
        presenter.sendKeepAlive();
        if (presenter.checkSessionActive()) {
            return true;
        }
        return false;
    }

    @OnClick(R.id.image_send_message)
    public void onSendMessageClicked() {
        // Text that trims to empty is not sent.
        if ("".equals(mMessageEditText.getText().toString().trim())) {
            return;
        }

        String text = mMessageEditText.getText().toString().trim();
        // The field is cleared before the request goes out; the error handler below puts the text
        // back.
        mMessageEditText.setText("");
        presenter.fetchBid(text).subscribe((DiscussionMessage message) -> {
            presenter.logOnRampMessage();
            presenter.logSendMessage(text);
            appendMessage(message);

            // Matching uses the trimmed, lower-cased text: "  Got It " becomes "got it" and
            // triggers the easter egg, while "got-it" does not. The flag is cleared after playing,
            // so later matches are ignored.
            if ((text.toLowerCase().equals("got it") ||
                    text.toLowerCase().equals("gotit")) && easterEggEnabled) {
                playEasterEgg();
                easterEggEnabled = false;
            }
        }, e -> {
            LOG.log(e, "Exception sending message");
            // Restores the sent text only when the field is still empty, so text typed while the
            // request ran is not overwritten.
            if (mMessageEditText.getText().toString().isEmpty()) {
                mMessageEditText.setText(text);
            }
            showMessage(getString(R.string.all_error));
        });
    }

    @Override
    public void hideAutoBid() {
        mViewAutoBidText.setVisibility(View.GONE);
        mViewAutoBidAnim.setVisibility(View.GONE);
        mViewAutoBidAnim.cancelAnimation();
    }

    @Override
    public ExpertChatPresenter getPresenter() {
        return getChatPresenter();
    }

    @Override
    public ExpertChatPresenter getChatPresenter() {
        return presenter;
    }

    @Override
    public void setProgressVisible(boolean visible) {
        // true builds a new dialog through ExpertDialogs.buildDialog and keeps it; false dismisses
        // the kept dialog only when it exists and is showing. Two true calls in a row keep only
        // the second dialog.
        if (visible) {
            progressDialog = ExpertDialogs.buildDialog((BaseActivity) getActivity());
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void clearQuestionExtras() {
        // Once these are removed, getQuestionIds returns null, since it needs both ids.
        getArguments().remove("EXTRA_QUESTION_MESSAGE_ID");
        getArguments().remove("EXTRA_QUESTION_RESPONSE_ID");
    }

    @Override
    public void onChatEnded(SessionEndInfo chatEndResponse) {
        // Shows the timeout dialog, then disposes the countdown and clears the subtitle through
        // stopTimer.
        ExpertDialogs.showTimeoutDialog((BaseActivity) getActivity());
        stopTimer(true);

        if (timerSubscription != null) {
            timerSubscription.dispose();
        }
    }

    public void updateQuestion(SubjectDetail question) {
        // Details that arrive before the adapter exists are ignored.
        if (messageAdapter != null) {
            messageAdapter.setQuestion(question);
        }
    }

    @Override
    public void updateLiveChatState(boolean active, Question question) {
        // The input field and timer show only while live; going inactive also hides the keyboard
        // and stops the countdown.
        mEditMessageLayout.setVisibility(active ? View.VISIBLE : View.GONE);
        if (!active) {
            hideKeyboard(mMessageEditText);
        }

        mTimerView.setVisibility(active ? View.VISIBLE : View.GONE);
        if (!active) {
            stopTimer(true);
        }

        // Example: active with processing name X gives "Live chat with X"; inactive, or with no
        // question, falls back to the study string resource.
        String title = active && question != null ? "Live chat with " + question.getProcessingData().name : getString(R.string.all_got_it_study);

        setToolbarTitle(title);

        // The saved session typing message is used only while active; setMessageDraft(false,
        // draft) sets an empty draft at once and shows a non-empty one after a one-second delay.
        String draft = active && question != null && question.getMeta() != null
                ? question.getMeta().getSessionTypingMessage() : null;
        setMessageDraft(false, draft);

        // The flag state and the options menu are refreshed before the null-question return, so
        // the menu follows active even without a question.
        liveChatActive = active;
        getActivity().invalidateOptionsMenu();

        // Without a question, no new countdown is started.
        if (question == null) {
            return;
        }

        // A running countdown is disposed before a new one is built from this question.
        if (timerSubscription != null) {
            timerSubscription.dispose();
        }

        // Both values arrive in seconds and become milliseconds. Example: an end time 300 s after
        // now gives leftTime 300,000 ms, and a 600 s limit gives maxTimeInMillis 600,000.
        long maxTimeInMillis = question.getDiscussionTimeLimit() * 1000L;
        long endTime = question.getDiscussionEndTime() * 1000L;

        long leftTime = endTime - System.currentTimeMillis();
        LOG.log("Time %s %s %s", question.getDiscussionTimeLimit(), question.getDiscussionEndTime(),
                                            System.currentTimeMillis());
        // An expired session hides the timer and clears the subtitle at once; the countdown below
        // still runs once, emits 0 and then disables the preview.
        mTimerView.setVisibility(leftTime > 0 ? View.VISIBLE : View.GONE);

        if (leftTime <= 0) {
            stopTimer(true);
        }

        // interval emits 0, 1, 2, … one second apart, the first after one second; map subtracts
        // whole seconds from leftTime and clamps at zero, and takeUntil passes the first 0 and
        // then completes. Example: leftTime 125,000 gives 125,000 at tick 0, 120,000 at tick 5 and
        // 0 at tick 125.
        timerSubscription =
                Observable.interval(1L, TimeUnit.SECONDS)
                        .map((unit) -> {
                            long millisLeft = leftTime - unit * 1000L;
                            return millisLeft > 0 ? millisLeft : 0L;
                        })
                        .takeUntil((Predicate<Long>) (millisLeft) -> millisLeft == 0L)
                        .compose(bindToLifecycle())
                        .compose(RxUtils.ioToMain())
                        .subscribe((millisLeft) -> {
                            // Ticks that arrive after the activity is gone or finishing are
                            // dropped.
                            BaseActivity baseActivity = (BaseActivity) getActivity();
                            if (baseActivity == null || baseActivity.isDestroyedOrFinishing()) {
                                return;
                            }

                            // Zero hides the timer, clears the subtitle and disables the preview;
                            // every other tick re-enables the preview and redraws the timer.
                            if (millisLeft == 0L) {
                                mTimerView.setVisibility(View.GONE);
                                setToolbarSubtitle("");
                                messageAdapter.disablePreview();
                            } else {
                                messageAdapter.enablePreview();
                                // The timer's maximum and current value are passed as milliseconds
                                // cast to int.
                                mTimerView.setMaxLength((int) maxTimeInMillis);
                                mTimerView.setCurrent((int) (long) millisLeft);

                                // Under two minutes the subtitle reads "1 minute left"; otherwise
                                // it shows whole minutes rounded down, so 125,000 ms shows "2
                                // minutes left" and 119,000 ms shows "1 minute left".
                                if (millisLeft < 2 * DateUtils.MINUTE_IN_MILLIS) {
                                    setToolbarSubtitle("1 minute left");
                                } else {
                                    setToolbarSubtitle(String.valueOf(millisLeft / DateUtils.MINUTE_IN_MILLIS)
                                            + " minutes left");
                                }
                            }
                        }, e -> {});
    }

    @Override
    public void updateMessage(DiscussionMessage chat) {
        // The edited text replaces the shown message with the same id, which then comes into view.
        messageAdapter.replaceMessage(chat);
        scrollToMessage(chat);
    }

    @Override
    public void scrollToMessage(DiscussionMessage chat) {
        // A negative index means the message is not in the adapter, and the list stays where it
        // is.
        int itemIndex = messageAdapter.indexOf(chat);
        if (itemIndex >= 0) {
            linearLayoutManager.scrollToPosition(itemIndex);
        }
    }

    /**
     * Splits the auto-bid Lottie progress into three modes: 0 plays 0–0.15 over 2.5 s, 1 plays
     * 0.15–0.5 over 3 s, and 2 plays 0.5–1.0 over 4 s. The end listener chains them: 0 always
     * moves on to 1, 1 repeats while the presenter still has status messages, and 2 clears them.
     * Mode 2 is entered only by a caller; nothing here switches from 1 to 2.
     */
    @Override
    public void startAutoBidMode(final int mode) {
        LOG.log("MODE " + mode);

        mViewAutoBidAnim.setVisibility(View.VISIBLE);
        // Any earlier animator is cancelled and stripped of its listeners before the new mode
        // builds its own.
        if (autoBidAnimator != null) {
            autoBidAnimator.cancel();
            autoBidAnimator.removeAllListeners();
            autoBidAnimator.removeAllUpdateListeners();
            autoBidAnimator = null;
        }

        switch (mode) {
            case 0:
                mViewAutoBidText.setVisibility(View.GONE);
                autoBidAnimator = ValueAnimator.ofFloat(0.0F, 0.15F);
                autoBidAnimator.setDuration(2500);
                break;

            case 1:
                autoBidAnimator = ValueAnimator.ofFloat(0.15F, 0.5F);
                autoBidAnimator.setDuration(3000);
                mViewAutoBidText.setVisibility(View.VISIBLE);
                // Each mode-1 pass shows the presenter's next status message, turned into a String
                // by concatenation.
                mViewAutoBidText.setText(presenter.nextStatusMessage() + "");

                break;

            case 2:
                mViewAutoBidText.setText(presenter.nextStatusMessage() + "");
                // Three seconds into mode 2 the status text slides down and fades out, with
                // AutoBidTextAnimationListener given this fragment. This timer is not stored, so a
                // later mode does not cancel it.
                Observable.timer(3000L, TimeUnit.MILLISECONDS)
                        .compose(bindToLifecycle())
                        .compose(RxUtils.ioToMain())
                        .subscribe(tick -> {
                            ViewAnimations.animate(mViewAutoBidText,
                                    R.anim.view_slide_down_and_fade_out, null, new AutoBidTextAnimationListener(this), null);
                        });

                autoBidAnimator = ValueAnimator.ofFloat(0.5F, 1.0F);
                autoBidAnimator.setDuration(4000);
                break;
        }

        // Any other mode leaves the Lottie view visible with no animator driving it.
        if (autoBidAnimator == null) {
            return;
        }

        autoBidAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                switch (mode) {
                    case 0:
                        startAutoBidMode(1);
                        break;

                    case 1:
                        if (presenter.hasStatusMessages()) {
                            startAutoBidMode(1);
                        }
                        break;

                    case 2:
                        presenter.clearStatusMessages();
                        break;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Each animated float, a fraction from 0 to 1, becomes the Lottie progress, so in mode 1
        // the frame moves from 15% to 50% of the file.
        autoBidAnimator.addUpdateListener((update) -> mViewAutoBidAnim.setProgress((Float) update.getAnimatedValue()));
        autoBidAnimator.start();
    }

    @Override
    public void appendMessage(DiscussionMessage chat) {
        // Every message is added first; only system messages get the delayed preview step.
        messageAdapter.addMessage(chat);
        // The null check comes before == 1 so that an absent messageType is never unboxed. Type 1
        // with a delay and a payload schedules enablePreview after delaySeconds (for example, 5
        // means five seconds) and replaces any earlier pending one.
        if (chat.messageType != null && chat.messageType == 1 && chat.delaySeconds != null && chat.payload != null) {
            if (systemMessageSubscription != null) {
                systemMessageSubscription.dispose();
            }

            systemMessageSubscription = Observable.just(true)
                    .delay(chat.delaySeconds.intValue(), TimeUnit.SECONDS)
                    .compose(bindToLifecycle())
                    .compose(RxUtils.ioToMain())
                    .subscribe((v)-> {
                        LOG.log("Check System Message");
                        messageAdapter.enablePreview();
                    }, e -> {});
        }

        // About 100 ms later the list jumps to the last item, unless accessibility is enabled or
        // the list view reference is null by then.
        Observable.just(true)
                    .delay(100L, TimeUnit.MILLISECONDS)
                    .compose(bindToLifecycle())
                    .compose(RxUtils.ioToMain())
                    .subscribe((bool) -> {
                        if (AccessibilityHelper.getInstance().isEnabled()) {
                            return;
                        }

                        if (mMessagesListView != null)
                            mMessagesListView.scrollToPosition(messageAdapter.getItemCount() - 1);
                    }, e -> {});
    }

    @Override
    public void addMessages(List<DiscussionMessage> chatList) {
        // Each list item is emitted in order and passed to appendMessage, so each one gets its own
        // delayed scroll; an empty list appends nothing. This chain is bound with bindToView
        // instead of bindToLifecycle.
        Observable.just(chatList)
                    .flatMap(batches -> Observable.fromIterable(batches))
                    .compose(bindToView())
                    .compose(RxUtils.ioToMain())
                    .subscribe((DiscussionMessage chat) -> {
                        LOG.log("id " + chat.id);
                        appendMessage(chat);
                    }, e -> {});
    }

    @Override
    public void addPendingMessage(String messageParts, String title) {
        // Clearing first leaves the pending message as the only item before the list scrolls to
        // it.
        messageAdapter.clear();
        messageAdapter.addPendingMessage(messageParts, title);
        if (!AccessibilityHelper.getInstance().isEnabled()) {
            mMessagesListView.scrollToPosition(messageAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void updateCta(boolean visible, CallToAction cta) {
        // A null cta hides the button whatever visible says; otherwise the data is set and visible
        // decides.
        if (cta != null) {
            mCTABUtton.setData(cta);
            mCTABUtton.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else {
            mCTABUtton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showExpertProfile(ExpertProfile expert) {
        // Expert details are bound into the expert info layout by ExpertDialogs.
        ExpertDialogs.bindExpertInfo((BaseActivity) getActivity(), mExpertInfoLayout, expert);
    }

    public void playEasterEgg() {
        // The listener set in setupEasterEgg shows and hides the view around this run, and the
        // presenter logs the play.
        mViewEasterEgg.playAnimation();
        presenter.logEasterEgg();
    }

    /**
     * Sends a keep-alive, then, when the flag dialog is confirmed, ends the session with 1 and
     * passes the response to presenter.updateQuestion. The progress dialog is hidden on success
     * and on error; errors are otherwise dropped.
     */
    public void reportChat() {
        presenter.sendKeepAlive();
        ExpertDialogs.showFlagActionDialog((BaseActivity) getActivity(), (v -> {
            showProgress(null, "Please wait...");
            presenter.endSession(1)
                      .subscribe(
                              (response) -> {
                                  hideProgress();
                                  presenter.updateQuestion(response);
                              },
                              error -> {
                                  hideProgress();
                              });
        }));
    }

    @Override
    public void showDialog(FlagInfo flagInfo) {
        ExpertDialogs.showFlagDialog((BaseActivity) getActivity(), flagInfo);
    }

    @Override
    public void skipRating() {
        // Confirming exit ends the session with 0, then opens the rating with finishOnCancel true,
        // so backing out of the rating closes the activity.
        ExpertDialogs.showExitChatDialog((BaseActivity) getActivity(), ((dialog, which) -> {
            showProgress(null, "Please wait...");
            presenter.endSession(0)
                      .subscribe(
                              (response) -> {
                                  hideProgress();
                                  startSurvey(true);
                              },
                              error -> {
                                  hideProgress();
                              });
        }));
    }

    @Override
    public void showKeepAliveDialog() {
        ExpertDialogs.showWarningDialog((BaseActivity) getActivity(), new ExpertDialogs.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Confirming the warning sends a keep-alive.
                presenter.sendKeepAlive();
            }
        });
    }

    /**
     * Ratings of 3 or more are submitted at once with a second argument of 0 and then go to
     * handleSurvey; for example, 4 submits (4, 0). Ratings below 3, such as 2, open the feedback
     * dialog through onRatingSelected, which submits the rating with the chosen option.
     */
    @Override
    public void startSurvey(final boolean finishOnCancel) {
        ExpertDialogs.showRateDialog((BaseActivity) getActivity(), new ExpertDialogs.RateListener() {
            @Override
            public void onRated(int rating) {
                if (rating >= 3) {
                    showProgress(null, "Please wait...");
                    presenter.submitAnswerRate(rating, 0)
                              .subscribe(
                                      (survey) -> {
                                          hideProgress();
                                          handleSurvey(finishOnCancel, survey);
                                          LOG.log("Called Survey start");
                                      },
                                      error -> {
                                          hideProgress();
                                      });
                } else {
                    onRatingSelected(rating, finishOnCancel);
                }
            }

            @Override
            public void onCancel() {
                // Cancelling closes the activity only when finishOnCancel is set.
                if (finishOnCancel) {
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void showCta(boolean visible, CallToAction cta) {
        if (visible && cta != null) {
            mCTABUtton.setData(cta);
            mCTABUtton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void onRatingSelected(int rating, boolean finishOnCancel) {
        // The chosen option is submitted together with the rating, and the progress dialog is
        // hidden on both outcomes.
        ExpertDialogs.showFeedbackDialog((BaseActivity) getActivity(), (choice) -> {
            showProgress(null, "Please wait...");
            presenter.submitAnswerRate(rating, choice)
                    .subscribe(
                            (survey) -> {
                                hideProgress();

                                // Option 6 logs an email feedback event and sends low-rating
                                // feedback with the tutor id and session id; any other option
                                // hands finishOnCancel and the result to presenter.showInfoModal.
                                if (choice == 6) {
                                    sendEmailFeedback();

                                    // Send feedback
                                    AppRatingHelper.sendLowRatingFeedback(
                                            (BaseActivity) getActivity(),
                                            presenter.findTutorId(),
                                            presenter.getSessionId());
                                } else {
                                    presenter.showInfoModal(finishOnCancel, survey);
                                }
                            },
                            error -> {
                                hideProgress();
                            });
        });
    }

    public final void sendEmailFeedback() {
        // Records an email_feedback event after calling withoutDefaults, with type low_rating and
        // status sent.
        AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("email_feedback");
        event.withoutDefaults();
        event.putAttribute("type", "low_rating");
        event.putAttribute("status", "sent");
        event.submit();
    }

    public void handleSurvey(boolean finishOnCancel, RateResult survey) {
        // When presenter.isTrueValue accepts the result, the rating helper is called with the
        // title Rate Answer; otherwise the activity closes only if finishOnCancel is set and it is
        // still attached.
        if (presenter.isTrueValue(survey)) {
            AppRatingHelper.requestReview((BaseActivity) getActivity(), "Rate Answer", false);
        } else if (finishOnCancel && getActivity() != null){
            getActivity().finish();
        }
    }

    @Override
    public void showRepostDialog(boolean forceExit, final ExpertRepostInfo info) {
        // The repost dialog hands back a new question id; that question is fetched and, on
        // success, a chat screen for its id starts and this activity finishes.
        ExpertDialogs.showRepostDialog((BaseActivity) getActivity(), info, (newID) -> {
            showProgress(null, "Please wait...");
            presenter.fetchQuestionById(newID)
                        .subscribe(
                                (question) -> {
                                    hideProgress();
                                    startActivity(ExpertChatActivity.createQuestionIntent(getContext(), question.getQuestionId()));
                                    getActivity().finish();
                                },
                                error -> {
                                    hideProgress();

                                    // A body that parses as SimpleErrorResponse with exactly the
                                    // subject-not-available text is shown as is and ends the
                                    // handler; a parse failure is ignored and, like any other
                                    // error, falls through to the generic repost error.
                                    if (error instanceof UnsuccessfulRequestException) {
                                        try {
                                            SimpleErrorResponse response =
                                                    JsonParser.fromJson(((UnsuccessfulRequestException) error).responseBody, SimpleErrorResponse.class);
                                            if (!StringUtils.isEmpty(response.message)
                                                    && response.message.equals("Subject not available, please post a new problem")) {
                                                AlertDialogBuilder.with(getActivity())
                                                        .setTitle(R.string.all_error)
                                                        .setMessage(response.message)
                                                        .setPositiveButton(R.string.all_ok, null).show();
                                                return;
                                            }
                                        } catch (Exception ignore) {
                                        }
                                    }
                                    AlertDialogBuilder.with(getContext())
                                            .setTitle(R.string.all_error)
                                            .setMessage(R.string.dialog_repost_error)
                                            .setNegativeButton(R.string.all_close, null)
                                            .setPositiveButton(R.string.all_support, (((dialog, which) -> {
                                                // The support button sends low-rating feedback with
                                                // the tutor id and the new question id.
                                                AppRatingHelper.sendLowRatingFeedback((BaseActivity) getActivity(),
                                                        presenter.findTutorId(), newID);
                                            }))).show();
                                });
        });
    }

    @Override
    public void setClickListenerEnabled(boolean isEnabled) {
        // Only disabling does anything: the adapter's message listener is removed, and passing
        // true later does not restore it.
        if (!isEnabled) {
            messageAdapter.setMessageListener(null);
        }
    }

    @Override
    public void setMessageDraft(boolean typing, String draft) {
        // Any draft still waiting from an earlier call is cancelled first.
        if (textSubscription != null) {
            textSubscription.dispose();
        }

        // While typing, or with no draft, the adapter is updated at once. A non-empty draft while
        // not typing is cleared first and set one second later; both paths refresh the last row
        // now, and the delayed path refreshes it again.
        if (typing || StringUtils.isEmpty(draft)) {
            messageAdapter.setTypedText(draft);
            messageAdapter.setTyping(typing);
        } else {
            messageAdapter.setTypedText("");
            messageAdapter.setTyping(typing);

            textSubscription = Observable.just(draft)
                        .delay(1000L, TimeUnit.MILLISECONDS)
                        .compose(bindToLifecycle())
                        .compose(RxUtils.ioToMain())
                        .subscribe((v)-> {
                             messageAdapter.setTypedText(v);
                             messageAdapter.setTyping(typing);
                             messageAdapter.notifyItemChanged(messageAdapter.getItemCount() - 1);
                        }, Throwable::printStackTrace);
        }

        messageAdapter.notifyItemChanged(messageAdapter.getItemCount() - 1);
    }

    /**
     * Disposes the countdown and clears the subtitle; the timer view's visibility is left to the
     * caller.
     */
    public final void stopTimer(boolean stopTime) {
        if (timerSubscription != null) {
            timerSubscription.dispose();
        }
        setToolbarSubtitle("");
    }

    @Nullable
    @Override
    public String getSelectedQuestionId() {
        // Returns the "selected_question" argument, or null when there are no arguments or no such
        // key.
        Bundle args = getArguments();
        if (args == null || args.getString("selected_question") == null) {
            return null;
        }
        return args.getString("selected_question");
    }

    @Override
    public boolean isFromHistory() {
        Bundle args = getArguments();

        // Reads the route without consuming it; clearRouting removes it only when it is the
        // history route.
        if (args == null || args.getString("routing") == null) {
            return false;
        }

        return args.getString("routing").equals("open_from_history");
    }

    @Override
    public void clearRouting() {
        Bundle args = getArguments();

        if (args == null || args.getString("routing") == null) {
            return;
        }

        // Any other route, such as open_from_confirm, is kept for isOpenFromConfirm.
        if (args.getString("routing").equals("open_from_history")) {
            args.remove("routing");
        }
    }

    @Override
    public boolean isOpenFromConfirm() {
        Bundle args = getArguments();

        if (args == null || args.getString("routing") == null) {
            return false;
        }

        // This check consumes the route: the first call after opening from confirm returns true
        // and removes "routing", so a second call returns false.
        boolean result =
                args.getString("routing").equals("open_from_confirm");

        if (result) {
            args.remove("routing");
        }
        return result;
    }

    @Override
    public Pair<String, String> getQuestionIds() {
        Bundle args = getArguments();

        // Both ids must be present; with either one absent, or after clearQuestionExtras, this
        // returns null. The arguments Bundle must be set.
        String messageId = args.getString("EXTRA_QUESTION_MESSAGE_ID");
        String responseId = args.getString("EXTRA_QUESTION_RESPONSE_ID");

        if (messageId != null && responseId != null) {
            return new Pair<>(messageId, responseId);
        }
        return null;
    }

    @OnClick({R.id.toggle_image_button, R.id.solution_card_header_layout})
    public void onClickToggleSolutionCard() {
        toggleSolutionCard();
    }

    @OnClick(R.id.view_credits)
    public void onCreditViewClicked() {
        // Nothing happens without a current expert id. When the chat was opened from history, a
        // share_session event with the selected question id is sent first; then LinkHandler opens
        // the expert id value.
        if (presenter != null && presenter.getCurrentExpertId() != null) {
            // Send Analytics
            if (isFromHistory()) {
                AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("share_session");
                event.putAttribute("session_type", "expert");
                event.putAttribute("session_id", getSelectedQuestionId());
                event.putAttribute("share_source", "history");
                event.submit();
            }

            LinkHandler.open(getContext(), presenter.getCurrentExpertId());
        }
    }

    @Override
    public void showMessage(String message) {
        // Every message, request errors included, is shown in an ExpertDialogs error dialog.
        ExpertDialogs.showErrorDialog((BaseActivity) getActivity(), message);
    }

    @Override
    public void showSolutionCard(QuestionResponse questionResponse) {
        // Without a question or a solution card URL, the card header is hidden and the WebView is
        // left untouched.
        if (questionResponse == null || questionResponse.question == null ||
                StringUtils.isEmpty(questionResponse.question.getSolutionCardUrl())) {
            mSolutionCardHeaderLayout.setVisibility(View.GONE);
            return;
        }

        solutionCardId = questionResponse.question.getMeta() == null ?
                "" : questionResponse.question.getMeta().getSolverSessionId();

        mSolutionCardHeaderLayout.setVisibility(View.VISIBLE);
        // The WebView runs JavaScript, prefers its cache over the network and gets the app cache
        // directory as its cache path.
        WebSettings webSettings = mSolutionCardLatex.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultFontSize(14);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAppCachePath(getContext().getCacheDir().getAbsolutePath());
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        mSolutionCardLatex.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This is called when webView content is ready and loaded
                if ("gotit://webview/finished_loading".equals(url)) {
                    return true;
                }
                return url.startsWith("gotit://");
            }
        });

        // The card URL loads with the headers from HeaderProvider.
        mSolutionCardLatex.loadUrl(questionResponse.question.getSolutionCardUrl(), HeaderProvider.getInstance().getHeaders());
    }

    /**
     * Flips the open state and reports it to analytics, asks the host activity to show or hide its
     * shadow, swaps the icon and its spoken description, and sizes the WebView to 0 height when
     * closed or MATCH_PARENT when open.
     */
    public final void toggleSolutionCard() {
        solutionCardClosed = !solutionCardClosed;

        AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance()
                .newEvent(solutionCardClosed ? "Solution Card Closed" : "Solution Card Opened");
        event.putAttribute("qid", getSelectedQuestionId());
        event.putAttribute("solution_card_id", solutionCardId);
        event.submit();

        // The host must be an ExpertChatActivity, or this cast throws ClassCastException.
        ExpertChatActivity activity = ((ExpertChatActivity) getActivity());
        if (solutionCardClosed) {
            activity.hideShadowBackground();
        } else {
            activity.showShadowBackground();
        }

        mSolutionCardToggleImageButton.setImageResource(solutionCardClosed ?
                R.drawable.ic_vector_enlarge_solution_card :
                R.drawable.ic_vector_minimize_solution_card);
        mSolutionCardToggleImageButton.setContentDescription(solutionCardClosed
                ? getString(R.string.accessibility_view_solution_card)
                : getString(R.string.accessibility_close_solution_card));

        RelativeLayout.LayoutParams solutionCardLayoutParams =
                (RelativeLayout.LayoutParams) mSolutionCardLatex.getLayoutParams();
        solutionCardLayoutParams.height =
                solutionCardClosed ? 0 : RelativeLayout.LayoutParams.MATCH_PARENT;
        mSolutionCardLatex.setLayoutParams(solutionCardLayoutParams);
        mSolutionCardLatex.requestLayout();
    }
}
