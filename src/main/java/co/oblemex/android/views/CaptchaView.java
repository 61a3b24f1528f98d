/*
 * Shows a captcha challenge (an image, optional audio, an answer field and an error line) and
 * fetches new challenges from the server API. refreshCaptcha resets the fields, sets the loading
 * flag and subscribes to the request. onCaptchaResult clears the flag and either passes the
 * response to applyCaptcha, which stores the nonce and audio URL and decodes the image, or shows
 * an error. Edits and keyboard actions in the field go to the registered
 * OnCaptchaViewUpdateListener, and getCode and getNonce let a caller read the answer with the
 * nonce of its challenge. One MediaPlayer field holds the current playback.
 */
package co.oblemex.android.views;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;
import co.oblemex.support_libs.backend.http.UnsuccessfulRequestException;

import gotit.AccessibilityHelper;
import gotit.AnalyticsManager;
import gotit.CaptchaResponse;
import gotit.ErrorResponse;
import gotit.ImageLoader;
import gotit.JsonParser;
import gotit.Logger2;
import gotit.ServiceLocator;
import gotit.StringUtils;
import gotit.RxUtils;
import com.jakewharton.rxbinding2.widget.RxTextView;

/**
 * An extended view of {@link LinearLayout} that represents a {@code Captcha} element.
 */
public class CaptchaView extends LinearLayout {
  public static final Logger2 logger = Logger2.create().tag(CaptchaView.class.getCanonicalName()).clearContext();

  @BindView(R.id.content_layout) public LinearLayout contentLayout;
  @BindView(R.id.image_captcha_container) public ConstraintLayout captchaContainerLayout;
  @BindView(R.id.image_captcha) public ImageView imageView;
  @BindView(R.id.progress_bar) public ProgressBar progressBar;
  @BindView(R.id.button_listen_captcha) public ImageButton buttonListenCaptcha;
  @BindView(R.id.button_new_captcha) public ImageButton buttonNewCaptcha;
  @BindView(R.id.edit_captcha) public StateEditView editText;
  @BindView(R.id.error_captcha) public TextView errorText;

  /**
   * Holds only a player whose start() succeeded; releaseMediaPlayer resets it to null.
   */
  public MediaPlayer mediaPlayer = null;

  /**
   * Empty after resetState and until a response with both a nonce and an image is applied, so
   * getNonce returns "" while no challenge is shown.
   */
  public String nonce;
  public String audioUrl;

  /**
   * Set only by refreshCaptcha and cleared by onCaptchaResult and resetState; while true, further
   * refresh calls return at once, so two requests never overlap.
   */
  public boolean loading;
  /**
   * Null during construction, so text emitted while init runs reaches no listener.
   */
  public OnCaptchaViewUpdateListener listener;

  /**
   * Default constructor.
   *
   * @param context             instance to operate with.
   */
  public CaptchaView(Context context) {
    super(context);
    init(context, null);
  }

  /**
   * Default constructor.
   *
   * @param context             instance to operate with.
   * @param attrs               associated with this instance's layout.
   */
  public CaptchaView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  /**
   * Default constructor.
   *
   * @param context               instance to operate with.
   * @param attrs                 associated with this instance's layout.
   * @param defStyleAttributes    defining its style.
   */
  public CaptchaView(Context context, AttributeSet attrs, int defStyleAttributes) {
    super(context, attrs, defStyleAttributes);
    init(context, attrs);
  }

  public CaptchaView(Context context, AttributeSet attrs, int defStyleAttrs, int defStyleRes) {
    super(context, attrs, defStyleAttrs, defStyleRes);
    init(context, attrs);
  }

  /**
   * The constructors call this right after the superclass constructor, so the bound child views
   * exist before any other method runs.
   */
  public final void init(Context context, AttributeSet attrs) {
    inflate(context, R.layout.view_captcha, this);
    ButterKnife.bind(this, this);

    Resources resources = this.getResources();
    // On screens 480 pixels wide or narrower, the image container and both buttons switch to the
    // smaller dimension resources.
    if (resources.getDisplayMetrics().widthPixels <= 480) {
      // Zero width with weight 1 makes the container take whatever horizontal space the buttons
      // leave.
      captchaContainerLayout.setLayoutParams((new LinearLayout.LayoutParams(
        0, resources.getDimensionPixelSize(R.dimen.small_captcha_image_height), 1)));
      imageView.setMaxWidth(resources.getDimensionPixelSize(R.dimen.small_captcha_image_width));

      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        resources.getDimensionPixelSize(R.dimen.small_captcha_button_size),
        resources.getDimensionPixelSize(R.dimen.small_captcha_button_size));
      params.leftMargin = resources.getDimensionPixelSize(R.dimen.small_captcha_button_margin_left);
      buttonListenCaptcha.setLayoutParams(params);
      buttonNewCaptcha.setLayoutParams(params);

      contentLayout.requestLayout();
    }

    // Clears the nonce, the audio URL, the image and the text before the field's observers are
    // attached.
    resetState();

    // textChanges emits the current text on subscription, so onCodeChanged runs once with ""
    // during init. The empty error handler keeps an error from being rethrown.
    RxTextView.textChanges(editText)
      .map(CharSequence::toString)
      .subscribe(this::onCodeChanged, throwable -> {
      });

    RxTextView.editorActions(editText).subscribe(actionId -> {
      // Only Next, Done and Go count as a submit request; other editor actions are ignored.
      if (actionId == EditorInfo.IME_ACTION_NEXT
        || actionId == EditorInfo.IME_ACTION_DONE
        || actionId == EditorInfo.IME_ACTION_GO) {
        if (listener != null) {
          listener.onSubmitRequested();
        }
      }
    }, throwable -> {
    });

    if (AccessibilityHelper.getInstance().isEnabled()) {
      editText.setHint(R.string.accessibility_captcha_hint);
    }
  }

  public final void onCodeChanged(String code) {
    // Clears the error only while the field has focus, so text set from code while unfocused
    // leaves a shown error in place.
    if (editText.hasFocus()) {
      clearError();
    }
    if (listener != null) {
      listener.onCodeChanged(code);
    }
  }

  /**
   * Requests the client to focus the keyboard on this view or not based on a boolean.
   *
   * @param hasFocus    if the View should receive keyboard events or not.
   */
  public void setFocus(boolean hasFocus) {
    if (hasFocus) {
      editText.requestFocus();
    } else {
      editText.clearFocus();
    }
  }

  public void setOnCaptchaViewUpdateListener(OnCaptchaViewUpdateListener listener) {
    this.listener = listener;
  }

  @OnClick(R.id.button_listen_captcha)
  public void onListenCaptchaClicked() {
    AnalyticsManager.getInstance().newEvent("Captcha Audio").submit();
    playAudio();
  }

  @OnClick(R.id.button_new_captcha)
  public void onNewCaptchaClicked() {
    AnalyticsManager.getInstance().newEvent("Captcha Refresh").submit();
    refreshCaptcha(true);
  }

  public final void playAudio() {

    // Empty after resetState or when the last response had no audio URL.
    if (StringUtils.isEmpty(audioUrl)) {
      return;
    }

    // Stops any playback still running so only one player exists at a time.
    releaseMediaPlayer();
    try {
      MediaPlayer mediaPlayer = new MediaPlayer();
      mediaPlayer.setDataSource(audioUrl);
      // prepare() loads the source synchronously on the calling thread; any failure here or at
      // start lands in the catch and the field stays null.
      mediaPlayer.prepare();
      mediaPlayer.setVolume(100, 100);
      mediaPlayer.setLooping(false);
      mediaPlayer.setOnCompletionListener(mp -> onAudioFinished());
      mediaPlayer.start();
      // Stored only after start(), so releaseMediaPlayer never receives a half-prepared player.
      this.mediaPlayer = mediaPlayer;
    } catch (Exception e) {
      logger.debugFormat("listen captcha error", e);
    }
  }

  // Event Listener
  private void onAudioFinished() {
    releaseMediaPlayer();
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    releaseMediaPlayer();
  }

  /**
   * Called before new playback, on completion and on detach, and returns early when nothing is
   * playing, so repeated calls do nothing.
   */
  public final void releaseMediaPlayer() {
    if (mediaPlayer == null) {
      return;
    }
    mediaPlayer.stop();
    mediaPlayer.release();
    mediaPlayer = null;
  }

  public final void loadCaptchaImage(String base64Image) {
    if (StringUtils.isEmpty(base64Image)) {
      return;
    }

    // Strips the data URI prefix up to and including "base64,".
    String base64 = base64Image.replaceAll(".+?base64,", "");

    // If the input has no "base64," marker the replace leaves it whole; Base64.decode throws
    // IllegalArgumentException on characters that are not base64.
    byte[] rawBytes = Base64.decode(base64, Base64.DEFAULT);

    // The decoded bytes are loaded as a bitmap, not as a URL.
    ImageLoader.with(getContext())
      .load(rawBytes)
      .asBitmap()
      .into(imageView);
  }

  /**
   * Receives exactly one non-null argument from the subscription in refreshCaptcha; both paths
   * clear loading and re-enable the refresh button.
   */
  public final void onCaptchaResult(CaptchaResponse response, Throwable error) {
    loading = false;
    buttonNewCaptcha.setEnabled(true);
    progressBar.setVisibility(View.GONE);

    if (response != null) {
      applyCaptcha(response);
    } else {
      // An UnsuccessfulRequestException carries the response body, parsed here as an ErrorResponse
      // whose message is shown; any other error shows the generic unknown-error string.
      if (error instanceof UnsuccessfulRequestException) {
        showError(JsonParser.fromJson(((UnsuccessfulRequestException) error).body,
          ErrorResponse.class).message);
      } else {
        showError(getResources().getString(R.string.error_unknown));
      }
      // The listen button was disabled in refreshCaptcha and stays so, since no audio URL arrived.
      buttonListenCaptcha.setEnabled(false);
    }
  }

  public final void applyCaptcha(CaptchaResponse response) {
    if (response == null) {
      return;
    }
    // Without a nonce or an image the response is dropped, leaving nonce "" and the listen button
    // disabled.
    if (response.nonce == null || response.image == null) {
      return;
    }

    // For example, an audioUrl of "" or null leaves the button disabled while the image still
    // loads.
    buttonListenCaptcha.setEnabled(!StringUtils.isEmpty(response.audioUrl));

    this.nonce = response.nonce;
    this.audioUrl = response.audioUrl;

    loadCaptchaImage(response.image);
  }

  /**
   * Also clears loading, which is why refreshCaptcha sets loading to true only after calling this.
   */
  public final void resetState() {
    loading = false;
    nonce = "";
    audioUrl = "";
    ImageLoader.clear(imageView);
    editText.setText("");
  }

  /**
   * Refreshes the captcha to get a new one.
   *
   * @param clearError    to hide the text error if true.
   */
  public void refreshCaptcha(boolean clearError) {
    if (loading) {
      return;
    }
    // The typed text is cleared too, so an answer never stays paired with a new nonce.
    resetState();
    loading = true;
    buttonListenCaptcha.setEnabled(false);
    buttonNewCaptcha.setEnabled(false);
    if (clearError) {
      clearError();
    }
    progressBar.setVisibility(View.VISIBLE);

    // The subscription is not kept, so a response arriving later still updates this view.
    ServiceLocator.getInstance().getServerApi().getNetwork()
      .compose(RxUtils.ioToMain())
      .subscribe(captchaResponse -> onCaptchaResult(captchaResponse, null),
        throwable -> onCaptchaResult(null, throwable));
  }

  public String getCode() {
    return editText.getText().toString();
  }

  public String getNonce() {
    return nonce;
  }

  /**
   * Sets an error message to explain what happened with the captcha.
   *
   * @param error    message to be displayed.
   */
  public void showError(String error) {
    // Record a Captcha Error
    AnalyticsManager.AnalyticsEvent builder = AnalyticsManager.getInstance().newEvent("Captcha Error");
    // The shown message is recorded as the event attribute, so a null message is sent as well.
    builder.putAttribute("error_message", error);
    builder.submit();
    // Actual Showing Error

    editText.setBackgroundError(true);
    errorText.setVisibility(View.VISIBLE);
    errorText.setText(error);

    // Sends a hover-enter event on the error text when the accessibility helper reports it is
    // enabled.
    if (AccessibilityHelper.getInstance().isEnabled()) {
      errorText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
    }
  }

  /**
   * Hides the error message.
   */
  public void clearError() {
    editText.setBackgroundError(false);
    errorText.setVisibility(View.GONE);
    errorText.setText("");
  }

  /**
   * Uses the parent activity context to hide its visible virtual keyboard.
   */
  public void hideKeyboard() {
    // Uses the answer field's window token, so it needs the view to be attached to a window.
    InputMethodManager manager = (InputMethodManager) getContext()
      .getSystemService(Context.INPUT_METHOD_SERVICE);
    manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
  }

  /**
   * A listener that can notify third party consumers whenever the {@link android.widget.EditText}
   * within current view updates or asks to submit its current result.
   */
  public interface OnCaptchaViewUpdateListener {
    void onSubmitRequested();

    void onCodeChanged(String code);
  }
}
