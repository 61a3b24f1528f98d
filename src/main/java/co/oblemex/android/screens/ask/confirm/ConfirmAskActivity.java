/*
 * Shows a summary of the question being asked (cropped image, chosen option, chosen subject and
 * message), read from the activity's intent extras, and lets the user change each part before
 * posting. initViews runs on every onResume and fills the views from the current intent, then
 * starts polling auto-bid settings. Child screens opened for a result return a new intent, which
 * onActivityResult installs with setIntent so the next onResume shows the new choices. Tapping ask
 * first fetches the balance and stores sessions and quota in AskFlowManager, and postQuestion runs
 * only when canAsk then allows it.
 */
package co.oblemex.android.screens.ask.confirm;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;
import co.oblemex.android.screens.ask.a_helper.BaseAskActivity;
import co.oblemex.android.screens.ask.choose_option.RechooseOptionActivity;
import co.oblemex.android.screens.ask.choose_subject.RechooseSubjectActivity;
import co.oblemex.android.screens.ask.crop_image.RecropImageActivity;
import co.oblemex.android.views.ButtonProgressBar;
import co.oblemex.gotitviews.CountableEditText;

import gotit.AutoBidSetting;
import gotit.User;
import gotit.AccessibilityHelper;
import gotit.EnabledFeatureChangedEvent;
import gotit.ServiceLocator;
import gotit.AnalyticsManager;
import gotit.ViewAnimations;
import gotit.SessionManager;
import gotit.FeatureFlags;
import gotit.AskFlowManager;
import gotit.ResourceUtils;
import gotit.Logger2;
import gotit.RxUtils;
import gotit.ImageLoader;
import gotit.StringUtils;
import gotit.QuestionTracker;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;
import io.reactivex.Observable;
import org.greenrobot.eventbus.Subscribe;
import io.reactivex.disposables.Disposable;

/**
 * Final step of the ask flow; all question state lives in the intent extras plus the shared
 * AskFlowManager, not in fields of this activity.
 */
public class ConfirmAskActivity extends BaseAskActivity {
  public static final Logger2 logger = Logger2.create().tag("CONFIRM").clearContext();

  @BindView(R.id.toolbar)
  public Toolbar mToolbar;
  @BindView(R.id.info_container)
  public View mInfoContainer;
  @BindView(R.id.image_resume)
  public ImageView mImageView;
  @BindView(R.id.option_container)
  public View mOptionContainer;
  @BindView(R.id.subject_container)
  public View mSubjectContainer;
  @BindView(R.id.message_container)
  public View mMessageContainer;
  @BindView(R.id.charge_info)
  public TextView mChargeInfo;
  @BindView(R.id.btn_ask)
  public ButtonProgressBar mAskExpert;
  @BindView(R.id.pulsator)
  public PulsatorLayout mPulsatorLayout;
  @BindView(R.id.autobid_badge)
  public TextView mTextAutoBid;
  @BindView(R.id.countable_text)
  public CountableEditText mCountableEditText;
  /**
   * Order matters: index 0 is the image hint and index 1 the text hint, as initViews addresses
   * them by position.
   */
  @BindViews({ R.id.img_tap_to_edit,
    R.id.text_tap_to_edit
  }) public List<View> mTapToEditViews;
  /**
   * These five views are looked up inside their containers in onCreate, because the option,
   * subject and message containers reuse the same btn_image and btn_text ids.
   */
  public ImageView optionImageView;
  public TextView optionTextView;
  public ImageView subjectImageView;
  public TextView subjectTextView;
  public TextView messageTextView;
  /**
   * Holds the current polling subscription so startAutoBidCheck can dispose it; initViews runs on
   * every resume, and without this each resume would add another poll.
   */
  public Disposable autoBidSubscription;

  /**
   * Builds the question from the intent extras plus the shown message and sends it through the
   * network layer, with work on IO and results on the main thread. Missing subject or option ids
   * are sent as -1. On success it opens the chat and tracks the post; on failure it resets the
   * button and hands the error to handleRequestError.
   */
  public final void postQuestion() {
    Intent intent = getIntent();

    String message = messageTextView.getText().toString();
    String croppedPictureString = intent.getStringExtra("selected_cropped_image");
    int subjectId = intent.getIntExtra("selected_subject_id", -1);
    String subjectText = intent.getStringExtra("selected_subject_text");
    int optionId = intent.getIntExtra("selected_option_id", -1);
    String optionText = intent.getStringExtra("selected_option_text");
    String questionId = intent.getStringExtra("selected_question_id");

    File mCroppedBitmapPath = null;

    // Remote images are not uploaded again; only local files are attached
    if (croppedPictureString != null && !(croppedPictureString.startsWith("http://")
      || croppedPictureString.startsWith("https://"))) {
      // File.length returns 0 for a path that does not exist, so a stale path gives a picture size
      // of 0 rather than an error.
      mCroppedBitmapPath = new File(croppedPictureString);
    }

    // Taken before the request is sent and handed to the tracker only after success.
    long timeStamp = System.currentTimeMillis();

    // Size is 0 when no local file is attached, for example when the extra is an http or https
    // URL.
    long pictureSize = (mCroppedBitmapPath == null) ? 0 : mCroppedBitmapPath.length();

    // A missing question id is sent as an empty string, never as null.
    ServiceLocator.getInstance().getNetwork()
      .askQuestion(message, subjectId, optionId, optionText, (questionId == null) ? "" : questionId,
        mCroppedBitmapPath)
      .compose(bindToLifecycle())
      .compose(RxUtils.ioToMain()).subscribe(question -> {

      // Success finishes the progress animation, while the error path below resets it so the
      // button can be pressed again.
      mAskExpert.finishProgress();

      if (canUsePhotoRecognition()) {
        AnalyticsManager.AnalyticsEvent
          event =
          AnalyticsManager.getInstance().newEvent("photo_rec_ask");

        event.putAttribute("qid", question.getQuestionIdInt());
        event.submit();
      }

      openChatWithQuestion(question.getQuestionId());

      // Reads the subject text and message length again at callback time, so they reflect the
      // intent and view as they are when the reply arrives.
      QuestionTracker.trackQuestionPosted(question, pictureSize, timeStamp,
        ConfirmAskActivity.this.getIntent().getStringExtra("selected_subject_text"),
        messageTextView.getText().length());
    }, throwable -> {
      logger.infoThrowable(throwable, "post question");
      mAskExpert.resetProgress();
      handleRequestError(throwable);
    });
  }

  /**
   * Android calls this before onResume, so after setIntent the initViews call in onResume renders
   * the returned selections. Request codes 1 and 2 are handled alike. Result code 2 from a child
   * is passed on to this activity's caller and this screen closes too.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (resultCode == RESULT_OK) {
      setIntent(data);
    } else if (resultCode == 2) {
      setResult(2);
      finish();
    }
  }

  /**
   * Progress starts before the balance request so repeated taps see a busy button. A failed
   * balance fetch only resets the button and logs; no dialog is shown.
   */
  @OnClick(R.id.btn_ask) public void onAskClicked() {
    mAskExpert.startProgress();

    ServiceLocator.getInstance().getNetwork().getBalance()
      .compose(bindToLifecycle())
      .compose(RxUtils.ioToMain()).subscribe(balance -> {

      // Example: a balance with 0 sessions stores hasSessions false, and canAsk is then decided
      // from that flag and the quota just stored.
      AskFlowManager.getInstance().setHasSessions(balance.sessions > 0);
      AskFlowManager.getInstance().setQuota(balance.quota);

      if (AskFlowManager.getInstance().canAsk()) {
        postQuestion();
      } else {

        mAskExpert.resetProgress();
        showOneQuestionDialog();
      }
    }, throwable -> {
      mAskExpert.resetProgress();
      logger.infoThrowable(throwable, "Cannot ask");
    });
  }

  /**
   * While the inline editor is open, back only closes it and restores the editor text from
   * messageTextView, dropping edits that were never confirmed with done.
   */
  @Override public void onBackPressed() {
    if (mCountableEditText.getVisibility() == View.VISIBLE) {
      mCountableEditText.setVisibility(View.GONE);
      mInfoContainer.setVisibility(View.VISIBLE);
      mCountableEditText.setText(messageTextView.getText().toString());
      return;
    }

    // When the close icon is shown, result 2 tells the caller to close as well.
    if (shouldShowCloseIcon()) {
      setResult(2);
    }

    super.onBackPressed();
  }

  /**
   * ButterKnife.bind must follow setContentView, and the container lookups below need the bound
   * containers. The message text is hidden from accessibility because initViews gives its
   * container a content description instead.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_ask_confirm);
    ButterKnife.bind(this);

    mToolbar.setNavigationIcon(
      shouldShowCloseIcon() ? R.drawable.vector_ic_cross_black : R.drawable.vector_ic_arrow_back);
    setSupportActionBar(mToolbar);

    optionImageView = mOptionContainer.findViewById(R.id.btn_image);
    optionTextView = mOptionContainer.findViewById(R.id.btn_text);
    subjectImageView = mSubjectContainer.findViewById(R.id.btn_image);
    subjectTextView = mSubjectContainer.findViewById(R.id.btn_text);
    messageTextView = mMessageContainer.findViewById(R.id.btn_text);
    messageTextView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    trackScreenView();

    initBalanceView();
  }

  /**
   * Does nothing without a source image, which matches the tap-to-edit hints that initViews shows
   * only in that case. All current extras go to the recrop screen, which is started without a
   * result.
   */
  @OnClick(R.id.image_container) public void onEditImageClicked() {
    if (AskFlowManager.getInstance().getSourceImage() == null) return;

    Intent intent = new Intent(this, RecropImageActivity.class);
    intent.putExtras(getIntent());
    startActivity(intent);
  }

  /**
   * Event-bus handler that repaints the charge line. Users with the shared_session_pool feature
   * get the shared text and no icon. Others get the coin icon, and the line is hidden when the
   * subject price extra is 0 (it defaults to 1 when missing).
   */
  @Subscribe public void onEnabledFeatureChangedEvent(EnabledFeatureChangedEvent event) {
    User user =
      (User) ServiceLocator.getInstance().getAccountRepository().getTelemetry().getValue();
    if (user != null && user.isFeatureEnabled("shared_session_pool")) {
      mChargeInfo.setText(R.string.ask_trio_charge_info);
      mChargeInfo.setCompoundDrawables(null, null, null, null);
    } else {
      final int subjectPrice = getIntent().getIntExtra("selected_subject_price", 1);
      mChargeInfo.setCompoundDrawablesWithIntrinsicBounds(
        ResourceUtils.getDrawable(this, R.drawable.png_coin_session_icon), null, null,
        null);
      if (subjectPrice == 0) {
        mChargeInfo.setVisibility(View.INVISIBLE);
      } else {
        mChargeInfo.setVisibility(View.VISIBLE);
        mChargeInfo.setText(R.string.ask_You_be_charged_1_session);
      }
    }
  }

  /**
   * Request code 1; all extras are copied so the child can return a complete set through
   * onActivityResult.
   */
  @OnClick(R.id.option_container) public void onOptionContainerClicked() {
    Intent intent = new Intent(this, RechooseOptionActivity.class);
    intent.putExtras(getIntent());
    startActivityForResult(intent, 1);
  }

  /**
   * For this item id the back logic runs first, then the item is still passed to the superclass.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (16908332 == item.getItemId()) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * initViews runs here rather than only in onCreate, so choices returned from child screens
   * appear on return.
   */
  @Override public void onResume() {
    super.onResume();

    initViews();

    if (canUsePhotoRecognition()) {
      trackView("ask_summary");
    }

    if (AccessibilityHelper.getInstance().isEnabled()) {
      // With accessibility on, the toolbar can take focus so the screen does not start focused on
      // the content.
      mToolbar.setFocusableInTouchMode(true);
    }
  }

  @Override public String getFlowName() {
    return "Ask Flow";
  }

  @Override public String getViewName() {
    return "Ask Summary View";
  }

  @OnClick(R.id.subject_container) public void onSubjectContainerClicked() {
    Intent intent = new Intent(this, RechooseSubjectActivity.class);
    intent.putExtras(getIntent());
    startActivityForResult(intent, 2);
  }

  // Polls the auto-bid state every 10 seconds, starting immediately
  public final void startAutoBidCheck() {
    // Disposes any earlier poll before starting a new one.
    if (autoBidSubscription != null) {
      autoBidSubscription.dispose();
    }

    autoBidSubscription = Observable.interval(10L, TimeUnit.SECONDS)
      .startWith(0L)
      .compose(bindToLifecycle())
      .compose(RxUtils.ioToMain()).subscribe(l -> {
        // Each tick asks for all auto-bid settings. Errors are swallowed in both subscribers, so a
        // failed request leaves the badge as it was.
        ServiceLocator.getInstance().getNetwork().getAutoBids()
          .compose(bindToLifecycle()).compose(RxUtils.ioToMain())
          .subscribe((response) -> {
            // Settings are matched on the parent subject id from the extras (default -1). Only the
            // first match counts, and with no match the badge is left as it is.
            int subjectId = getIntent().getIntExtra("selected_subject_parent_id", -1);

            for (AutoBidSetting item : response.getItems()) {
              if (subjectId == item.getSubjectId()) {
                // Example: autoBid 0 hides the badge, and any other value shows it.
                setAutoBidVisible(item.getAutoBid() != 0);
                break;
              }
            }
          }, er -> {});
      }, error -> {
      });
  }

  /**
   * Fills every view from the current intent and AskFlowManager and returns the screen to its
   * non-editing state.
   */
  public final void initViews() {
    logger.infoFormat("INITVIEW");

    final Intent intent = getIntent();

    Bitmap bitmapPreview = AskFlowManager.getInstance().getCroppedBitmap();
    String croppedPictureString = intent.getStringExtra("selected_cropped_image");
    logger.infoFormat("Init views %s ", croppedPictureString);
    // The in-memory cropped bitmap wins. Without it, a non-empty extra is loaded through
    // ImageLoader, and an empty one shows the no-photo drawable.
    if (bitmapPreview == null) {
      croppedPictureString = intent.getStringExtra("selected_cropped_image");

      if (StringUtils.isEmpty(croppedPictureString)) {
        mImageView.setImageDrawable(ResourceUtils.getDrawable(this, R.drawable.png_no_photo));
      } else {
        ImageLoader.with(this)
          .load(croppedPictureString)
          .into(mImageView);
        // The image container is disabled for a loaded image, so taps on it no longer reach
        // onEditImageClicked.
        findViewById(R.id.image_container).setEnabled(false);
      }
    } else {
      mImageView.setImageBitmap(bitmapPreview);
    }

    // Hints appear only when a source image exists, the same condition onEditImageClicked checks.
    if (AskFlowManager.getInstance().getSourceImage() != null) {
      mTapToEditViews.get(0).setVisibility(View.VISIBLE);
      mTapToEditViews.get(1).setVisibility(View.VISIBLE);
    } else {
      mTapToEditViews.get(0).setVisibility(View.GONE);
      mTapToEditViews.get(1).setVisibility(View.GONE);
    }

    String optionText = intent.getStringExtra("selected_option_text");
    optionTextView.setText(optionText);
    optionTextView.setContentDescription(
      getString(R.string.accessibility_description_selected_format, optionText));

    String optionImageUrl = intent.getStringExtra("selected_option_image");

    // Option and subject images are hidden when their URL extra is empty, leaving only the text.
    if (!StringUtils.isEmpty(optionImageUrl)) {
      ImageLoader.with(this)
        .load(optionImageUrl)
        .into(optionImageView);
      optionImageView.setVisibility(View.VISIBLE);
    } else {
      optionImageView.setVisibility(View.GONE);
    }

    String subjectText = intent.getStringExtra("selected_subject_text");
    subjectTextView.setText(subjectText);
    subjectTextView.setContentDescription(
      getString(R.string.accessibility_subject_selected_format, subjectText));

    String subjectImageUrl = intent.getStringExtra("selected_subject_image");

    if (!StringUtils.isEmpty(subjectImageUrl)) {
      ImageLoader.with(this)
        .load(subjectImageUrl)
        .into(subjectImageView);
      subjectImageView.setVisibility(View.VISIBLE);
    } else {
      subjectImageView.setVisibility(View.GONE);
    }

    mMessageContainer.setContentDescription(getString(R.string.ask_Your_message));
    messageTextView.setHint(R.string.ask_Your_message);
    messageTextView.setText(intent.getStringExtra("selected_additional_detail"));

    User user =
      (User) ServiceLocator.getInstance().getAccountRepository().getTelemetry().getValue();
    // Same shared_session_pool rule as the event handler, but for other users visibility here
    // depends on the session type: type 1 hides the line.
    if (user != null && user.isFeatureEnabled("shared_session_pool")) {
      mChargeInfo.setText(R.string.ask_trio_charge_info);
      mChargeInfo.setCompoundDrawables(null, null, null, null);
    } else {
      SessionManager sessionManager =
        (SessionManager) ServiceLocator.getInstance().getSession().getLogger().getValue();
      mChargeInfo.setCompoundDrawablesWithIntrinsicBounds(
        ResourceUtils.getDrawable(this, R.drawable.png_coin_session_icon), null, null,
        null);
      if (sessionManager.getType() == 1) {
        mChargeInfo.setVisibility(View.INVISIBLE);
      } else {
        mChargeInfo.setVisibility(View.VISIBLE);
        mChargeInfo.setText(getString(R.string.ask_You_be_charged_1_session));
      }
    }

    // Every resume returns to the info view with the editor closed and preloaded with the current
    // message.
    mInfoContainer.setVisibility(View.VISIBLE);
    mCountableEditText.setVisibility(View.GONE);
    mCountableEditText.setDoneButtonVisible(FeatureFlags.isDoneButtonEnabled());
    mCountableEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
    mCountableEditText.setText(messageTextView.getText().toString());
    // On done, the text is written back into the intent captured above so later resumes and
    // postQuestion see it. Ask is enabled only for non-blank text; for example "   " trims to
    // empty and disables it.
    mCountableEditText.setOnEditTextDoneListener(text -> {

      logger.infoFormat("new text = %s", text);
      intent.putExtra("selected_additional_detail", mCountableEditText.getText());
      mInfoContainer.setVisibility(View.VISIBLE);
      mCountableEditText.setVisibility(View.GONE);
      mAskExpert.setEnabled(!StringUtils.isEmpty(text.trim()));
      messageTextView.setText(mCountableEditText.getText());
      mMessageContainer.setContentDescription(mCountableEditText.getText());
    });

    // Tapping the message swaps the info view for the inline editor; onBackPressed or done swap
    // them back.
    mMessageContainer.setOnClickListener(view -> {
      mInfoContainer.setVisibility(View.GONE);
      mCountableEditText.setVisibility(View.VISIBLE);
    });

    mPulsatorLayout.start();

    startAutoBidCheck();
  }

  /**
   * The OCR flow always gets the back arrow. Otherwise the close icon shows when a cropped bitmap
   * exists or camera permission is missing; for example, no bitmap with camera granted gives the
   * back arrow.
   */
  public final boolean shouldShowCloseIcon() {
    final boolean isAskOcr = getIntent().getBooleanExtra("is_ask_ocr", false);

    if (isAskOcr) return false;

    final boolean hasPriorPhoto = AskFlowManager.getInstance().getCroppedBitmap() != null;

    return hasPriorPhoto || !hasPermission(Manifest.permission.CAMERA);
  }

  /**
   * Animations run only on the change from hidden to shown, so repeated polls that return true do
   * not restart them. A false value always hides both views.
   */
  public final void setAutoBidVisible(boolean visible) {
    if (visible && mTextAutoBid.getVisibility() == View.GONE) {
      mPulsatorLayout.setVisibility(View.VISIBLE);
      mTextAutoBid.setVisibility(View.VISIBLE);
      ViewAnimations.animate(mPulsatorLayout, R.anim.fade_in, null, null, null);
      ViewAnimations.animate(mTextAutoBid, R.anim.view_slide_right, null, null, null);
    } else if (!visible) {
      mPulsatorLayout.setVisibility(View.GONE);
      mTextAutoBid.setVisibility(View.GONE);
    }
  }
}
