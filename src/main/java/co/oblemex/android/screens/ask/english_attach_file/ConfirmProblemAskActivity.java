/*
 * Final step before posting an English question. It reads the file or link chosen on the previous
 * screen from intent extras, shows it, and collects a problem description and an optional email.
 * initViews loads the extras and wires the description editor and email watcher; validateInput and
 * the editor's done listener decide whether Ask is enabled. onAskClicked posts either the Google
 * Docs link or a stream of the local file, and the result goes to onQuestionPosted or
 * handleAskError. The launching intent's extras, including the saved description, are forwarded to
 * the submitted screen.
 */
package co.oblemex.android.screens.ask.english_attach_file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;
import co.oblemex.android.screens.ask.a_helper.BaseEnglishAskActivity;
import co.oblemex.android.screens.ask.english_attach_file.views.FileAttachmentView;
import co.oblemex.android.views.ButtonProgressBar;
import co.oblemex.android.views.StateEditView;
import co.oblemex.gotitviews.CountableEditText;
import co.oblemex.support_libs.backend.http.UnsuccessfulRequestException;

import gotit.AnalyticsManager;
import gotit.AskResponse;
import gotit.ErrorResponse;
import gotit.FeatureFlags;
import gotit.Logger2;
import gotit.RequestBodies;
import gotit.RxUtils;
import gotit.ServiceLocator;
import gotit.JsonParser;
import gotit.StringUtils;

import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import com.jakewharton.rxbinding2.widget.RxTextView;

public class ConfirmProblemAskActivity extends BaseEnglishAskActivity {

  public static final Logger2 log = Logger2.create().tag("CONFIRM").clearContext();

  @BindView(R.id.toolbar) public Toolbar mToolbar;
  @BindView(R.id.info_container) public View mInfoContainer;
  @BindView(R.id.btn_ask) public ButtonProgressBar mAskExpert;
  @BindView(R.id.text_problem_description) public TextView mTextProblemDescription;
  @BindView(R.id.countable_text) public CountableEditText mCountableEditText;
  @BindView(R.id.edit_email) public StateEditView mEditEmail;
  @BindView(R.id.text_email_error) public TextView mTextError;
  @BindView(R.id.count_text) public TextView mTextCount;
  @BindView(R.id.file_attachment_view) public FileAttachmentView mFileAttachmentView;


  public String fileName;
  public int fileType;
  public String filePath;
  public String mimeType;

  /**
   * The four extra keys must match those read in initViews; the MIME type travels under the key
   * ending in MINE.
   */
  public static Intent newIntent(Context context, String filePath,
      String fileName, int fileType, String mimeType) {
    Intent intent = new Intent(context, ConfirmProblemAskActivity.class);

    intent.putExtra("EXTRA_ASK_ENGLISH_FILE_PATH", filePath);
    intent.putExtra("EXTRA_ASK_ENGLISH_FILE_NAME", fileName);
    intent.putExtra("EXTRA_ASK_ENGLISH_FILE_TYPE", fileType);
    intent.putExtra("EXTRA_ASK_ENGLISH_FILE_MINE", mimeType);

    return intent;
  }

  /**
   * Forwards this screen's intent extras to the submitted screen, including the
   * selected_additional_detail value saved by the description editor.
   */
  public void openProblemSubmitted(String problemId) {
    final Intent intent = ProblemSubmittedAskActivity.createIntent(this, problemId);
    intent.putExtras(getIntent());
    startActivity(intent);
  }

  @OnClick(R.id.btn_ask) public void onAskClicked() {
    // The email is trimmed, but the description is sent exactly as shown.
    final String inputMail = mEditEmail.getText().toString().trim();
    final String inputProblem = mTextProblemDescription.getText().toString();
    mAskExpert.showLoading();

    addStudentEmail(AnalyticsManager.getInstance().newEvent("Post Question"));

    // For a link (type 1), fileName holds the URL because the attach screen stores the link as
    // both name and path, so no file content is uploaded.
    if (fileType == 1) {
      ServiceLocator.getInstance()
          .getTelemetry()
          .postQuestion(fileName,
              inputProblem,
              inputMail)
          .compose(RxUtils.ioToMain())
          .compose(bindToLifecycle())
          .subscribe(askResponse -> {
            onQuestionPosted(askResponse);
          }, t -> {
            handleAskError(t);
          });
    } else {
      // filePath holds a content URI string; it is reopened here and streamed as the request body
      // with the stored MIME type.
      final Uri fileUri = Uri.parse(filePath);
      InputStream is;
      try {
        is = getContentResolver().openInputStream(fileUri);
        RequestBody rqBody = RequestBodies.fromStream(MediaType.parse(mimeType), is);
        ServiceLocator.getInstance()
            .getTelemetry()
            .postQuestion(rqBody, fileName, inputProblem, inputMail)
            .compose(RxUtils.ioToMain())
            .compose(bindToLifecycle())
            .subscribe(askResponse -> {
              onQuestionPosted(askResponse);
            }, t -> {
              handleAskError(t);
            });
      } catch (Exception e) {
        mAskExpert.hideLoading();
        e.printStackTrace();
        log.infoFormat(e.getMessage());
        showMessageDialog(getString(R.string.all_oops), getString(R.string.error_unknown));
      }
    }
  }

  @Override
  public void onBackPressed() {
    // While the full-screen editor is open, back closes it, copies its text and counter into the
    // summary and revalidates instead of leaving the screen.
    if (mCountableEditText.getVisibility() == View.VISIBLE) {
      mCountableEditText.setVisibility(View.GONE);
      mInfoContainer.setVisibility(View.VISIBLE);
      mTextProblemDescription.setText(mCountableEditText.getText());
      mTextCount.setText(mCountableEditText.getCounterText());
      validateInput();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ask_english_confirm_problem);
    ButterKnife.bind(this);
    mToolbar.setNavigationIcon(R.drawable.vector_ic_arrow_back);
    setSupportActionBar(mToolbar);
    initToolbar();
    initBaseViews();
    initViews();
    hideKeyboard(mEditEmail);
  }

  public void validateInput() {
    final String inputMail = mEditEmail.getText().toString().trim();
    final String inputProblem = mTextProblemDescription.getText().toString();
    String pattern =
        "^[_A-Za-z0-9-+]+(?:\\.[a-zA-Z0-9+_-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    if (!TextUtils.isEmpty(inputMail) && !inputMail.matches(pattern)) {
      mTextError.setVisibility(View.VISIBLE);
      mAskExpert.setEnabled(false);
      mEditEmail.setBackgroundError(true);
    } else if (TextUtils.isEmpty(inputProblem)) {
      mEditEmail.setBackgroundError(false);
      mTextError.setVisibility(View.GONE);
      mAskExpert.setEnabled(false);
    } else {
      mEditEmail.setBackgroundError(false);
      mTextError.setVisibility(View.GONE);
      mAskExpert.setEnabled(true);
    }
  }

  public void initViews() {
    log.infoFormat("INITVIEW");
    final Intent intent = getIntent();
    filePath = intent.getStringExtra("EXTRA_ASK_ENGLISH_FILE_PATH");
    fileName = intent.getStringExtra("EXTRA_ASK_ENGLISH_FILE_NAME");
    // A missing type defaults to 0, which onAskClicked treats as a local file upload.
    fileType = intent.getIntExtra("EXTRA_ASK_ENGLISH_FILE_TYPE", 0);
    mimeType = intent.getStringExtra("EXTRA_ASK_ENGLISH_FILE_MINE");

    mFileAttachmentView.setFile(fileName, fileType, false);
    mFileAttachmentView.setClickable(false);

    // Ask starts disabled until validateInput or the editor's done listener enables it.
    mAskExpert.setEnabled(false);

    mInfoContainer.setVisibility(View.VISIBLE);
    mCountableEditText.setVisibility(View.GONE);

    mTextCount.setText(mCountableEditText.getCounterText());
    mCountableEditText.setDoneButtonVisible(FeatureFlags.isDoneButtonEnabled());
    mCountableEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
    mCountableEditText.setText(mTextProblemDescription.getText().toString());
    // On done, the text is also stored in the launching intent under selected_additional_detail,
    // which openProblemSubmitted later forwards. Here Ask is enabled by the trimmed text alone.
    mCountableEditText.setOnEditTextDoneListener(text -> {
      intent.putExtra("selected_additional_detail", mCountableEditText.getText());
      mInfoContainer.setVisibility(View.VISIBLE);
      mCountableEditText.setVisibility(View.GONE);
      mAskExpert.setEnabled(!StringUtils.isEmpty(text.trim()));
      mTextProblemDescription.setText(mCountableEditText.getText());
      mTextCount.setText(mCountableEditText.getCounterText());
    });

    mTextProblemDescription.setOnClickListener(v -> {
      mInfoContainer.setVisibility(View.GONE);
      mCountableEditText.setVisibility(View.VISIBLE);
    });

    // textChanges emits the current text on subscribe, so validation runs once during setup and
    // then on every email edit.
    RxTextView.textChanges(mEditEmail)
              .map(CharSequence::toString)
              .subscribe(s -> {
                validateInput();
              }, t -> {
              });
  }

  /**
   * Always clears the button spinner and any loading dialog. Server rejections are parsed from the
   * response body. INSUFFICIENT_BALANCE, in any case, shows the weekly cap dialog with a local
   * message. QUESTION_ALREADY_EXISTS shows the server message under the one-question title, and
   * other types show it under a generic title. The shown message and type are logged as a Question
   * Post Error event; other errors show only the unknown-error dialog.
   */
  public void handleAskError(Throwable error) {
    mAskExpert.hideLoading();
    hideLoadingDialog();
    log.infoFormat(error.getMessage(), new Object[0]);
    String message;
    if (error instanceof UnsuccessfulRequestException) {
      UnsuccessfulRequestException e = (UnsuccessfulRequestException) error;
      final ErrorResponse errorResponse = JsonParser.fromJson(e.body, ErrorResponse.class);
      if (errorResponse.getType().equalsIgnoreCase("INSUFFICIENT_BALANCE")) {
        message = getString(R.string.writing_weekly_cap_message);
        showMessageDialog(getString(R.string.writing_weekly_cap_title),
            message);
      } else {
        message = errorResponse.getMessage();
        if (errorResponse.getType().equalsIgnoreCase("QUESTION_ALREADY_EXISTS")) {
          showMessageDialog(getString(R.string.one_question_at_time_error_title), message);
        } else {
          showMessageDialog(getString(R.string.all_oops), message);
        }
      }
      final AnalyticsManager.AnalyticsEvent question_post_error = AnalyticsManager.getInstance()
          .newEvent("Question Post Error");
      question_post_error.putAttribute("type", errorResponse.getType());
      question_post_error.putAttribute("message", message);
      addStudentEmail(question_post_error);
    } else {
      message = getString(R.string.error_unknown);
      showMessageDialog(getString(R.string.all_oops), message);
    }
  }

  public void onQuestionPosted(AskResponse response) {
    mAskExpert.hideLoading();

    final String problemId = response.getProblemId();
    // A success response without a problem id is treated as the one-question-at-a-time case rather
    // than opening the submitted screen.
    if (!TextUtils.isEmpty(problemId)) {
      openProblemSubmitted(problemId);
    } else {
      showMessageDialog(getString(R.string.one_question_at_time_error_title),
          getString(R.string.one_question_at_time_error_description));
    }
  }
}
