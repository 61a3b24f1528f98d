/*
 * Lets the user pick the document for an English question and hands the choice to
 * ConfirmProblemAskActivity. The document is either a local .doc/.docx file chosen through the
 * system picker or a Google Docs link that the backend checks. The four selection fields are the
 * shared state: resetSelection clears them and disables Continue, setSelectedFile fills them and
 * enables it, and goToConfirmScreen reads them. showBottomView switches the modal overlay between
 * the method sheet, the link entry view and nothing, and the listeners in onCreate and
 * onBackPressed steer through it. Local files come back through onActivityResult and become the
 * selection only after passing validateFile.
 */
package co.oblemex.android.screens.ask.english_attach_file;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseActivity;
import co.oblemex.android.screens.ask.a_helper.BaseEnglishAskActivity;
import co.oblemex.android.screens.ask.english_attach_file.views.AddGoogleDocumentLinkView;
import co.oblemex.android.screens.ask.english_attach_file.views.FileAttachmentView;
import co.oblemex.android.screens.ask.english_attach_file.views.SelectFileMethodView;
import co.oblemex.support_libs.backend.http.UnsuccessfulRequestException;

import gotit.AnalyticsManager;
import gotit.ErrorResponse;
import gotit.Logger2;
import gotit.ServiceLocator;
import gotit.JsonParser;
import gotit.RxUtils;
import gotit.StringUtils;

import java.util.List;

public class AttachFileAskActivity extends BaseEnglishAskActivity {

  static {
    // Runs once when the class loads, configuring a Logger2 instance tagged ATTACHFILE.
    Logger2.create().tag("ATTACHFILE").clearContext();
  }

  /**
   * Identifies the file-picker result in onActivityResult; results with any other request code are
   * ignored there.
   */
  private static final int REQUEST_CODE_SELECT_FILE = 105;

  @BindView(R.id.toolbar) public Toolbar mToolbar;
  @BindView(R.id.btn_continue) public Button mTextContinue;
  @BindView(R.id.select_file_method) public SelectFileMethodView mSelectFileMethodView;
  @BindView(R.id.file_attachment_view) public FileAttachmentView mFileAttachmentView;
  @BindView(R.id.add_gg_docs_link) public AddGoogleDocumentLinkView mAddGoogleDocumentLinkView;

  /**
   * Order matters because showBottomView looks views up by list position: 0 is the method sheet
   * and 1 is the Google Docs link view.
   */
  @BindViews({ R.id.select_file_method, R.id.add_gg_docs_link }) public List<View> mBottomToolViews;

  @BindView(R.id.modal) public View mModal;

  /**
   * Current selection, always written together by resetSelection and setSelectedFile. fileType is
   * -1 for none, 0 for a local file and 1 for a Google Docs link. For a link, fileName and
   * filePath both hold the URL; for a file, filePath holds the content URI string.
   */
  public String fileName;
  public int fileType;
  public String filePath;
  public String mimeType;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_ask_english_attach_file);
    ButterKnife.bind(this);
    mToolbar.setNavigationIcon(R.drawable.vector_ic_arrow_back);
    setSupportActionBar(mToolbar);
    initToolbar();
    initBaseViews();
    // Starts with nothing selected, so Continue is disabled and the overlay hidden until a file or
    // link is accepted.
    resetSelection();

    // Consuming every touch on the overlay keeps taps from reaching the screen behind it while a
    // bottom view is open.
    mModal.setOnTouchListener((v, event) -> true);

    mSelectFileMethodView
        .setOnHelperSelectFileMethodListener(new SelectFileMethodView.SelectFileMethodListener() {

          @Override
          public void onMethodSelected(int type) {
            // Type 1 opens the link entry view at list position 1. Any other type launches the
            // local file picker, which may first ask for storage permission.
            if (type == 1) {
              showBottomView(type);
              trackGoogleDocSelected(AttachFileAskActivity.this,
                  AnalyticsManager.getInstance().newEvent("Select Google Doc"));
            } else {
              pickFile(AttachFileAskActivity.this);
              trackWordDocSelected(AttachFileAskActivity.this,
                  AnalyticsManager.getInstance().newEvent("Select Word Doc"));
            }
          }

          @Override
          public void onClose() {
            showBottomView(-1);
          }
        });

    mAddGoogleDocumentLinkView.setOnHelperAddGoogleDocumentLinkListener(
        new AddGoogleDocumentLinkView.AddGoogleDocumentLinkListener() {

          @Override
          public void onContinue(String path) {
            if (getCurrentFocus() != null) {
              hideKeyboard(getCurrentFocus());
            }
            onGoogleDocLinkEntered(AttachFileAskActivity.this, path);
          }

          @Override
          public void onBack() {
            if (getCurrentFocus() != null) {
              hideKeyboard(getCurrentFocus());
            }
            // Reopens the method sheet 100 ms after the keyboard hide request rather than
            // immediately.
            mModal.postDelayed(() -> showBottomView(0), 100);
          }
        });

    mFileAttachmentView.setOnHelperFileAttachmentMethodListener(
        new FileAttachmentView.FileAttachmentListener() {

          @Override
          public void onRemoveFile() {
            // Removing the attachment clears the selection and disables Continue again.
            resetSelection();
          }

          @Override
          public void onAttachFile() {
            showBottomView(0);
            trackFileUploadSelected(AttachFileAskActivity.this,
                AnalyticsManager.getInstance().newEvent("Select File upload"));
          }
        });
  }

  @Override
  public void onBackPressed() {
    // Back steps out one level at a time: from the link view to the method sheet, from the method
    // sheet to closed, and only then off the screen.
    if (mAddGoogleDocumentLinkView.getVisibility() == View.VISIBLE) {
      showBottomView(0);
    } else if (mSelectFileMethodView.getVisibility() == View.VISIBLE) {
      showBottomView(-1);
    } else {
      super.onBackPressed();
    }
  }

  public void resetSelection() {
    fileName = "";
    fileType = -1;
    filePath = "";
    mimeType = "";
    mTextContinue.setEnabled(false);
    showBottomView(-1);
    mFileAttachmentView.showEmptyState();
  }

  /**
   * Asks for read access to external storage. When every requested permission is granted the
   * picker is retried; on denial nothing further happens.
   */
  public void requestStoragePermission() {
    requestPermission(new BaseActivity.PermissionCallback() {

      @Override
      public void onPermissionResult(String[] permissionsGranted, String[] permissionsDenied,
          boolean hasAll) {
        if (hasAll) {
          pickFile(AttachFileAskActivity.this);
        }
      }
    }, Manifest.permission.READ_EXTERNAL_STORAGE, new String[0]);
  }

  public void pickFileOrRequestPermission(){
    boolean hasPermission = hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
    if (hasPermission) {
      // Requests any MIME type and local-only content, so the picker does not filter formats; the
      // .doc/.docx check happens afterwards in validateFile.
      Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
      intent.setType("*/*");
      intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
      startActivityForResult(Intent.createChooser(intent, "Choose a file"),
          REQUEST_CODE_SELECT_FILE);
    } else {
      requestStoragePermission();
    }
  }


  public static void pickFile(AttachFileAskActivity activity) {
    activity.pickFileOrRequestPermission();
  }

  @OnClick(R.id.btn_continue) public void onContinueClicked() {
    goToConfirmScreen();
  }

  public void goToConfirmScreen() {
    final Intent intent = ConfirmProblemAskActivity.newIntent(
        this,
        filePath,
        fileName, fileType, mimeType);
    // Copies the extras this screen was launched with onto the new intent after the file extras,
    // so an incoming extra with the same key would replace one of them.
    intent.putExtras(getIntent());
    startActivity(intent);
    addStudentEmail(AnalyticsManager.getInstance().newEvent("Upload File"));
  }

  /**
   * Each of these three trackers only passes the given event to addStudentEmail; the event name
   * chosen by the caller is what tells them apart.
   */
  public static void trackGoogleDocSelected(
      AttachFileAskActivity activity, AnalyticsManager.AnalyticsEvent event) {
    activity.addStudentEmail(event);
  }

  public static void trackWordDocSelected(
      AttachFileAskActivity activity, AnalyticsManager.AnalyticsEvent event) {
    activity.addStudentEmail(event);
  }

  public static void trackFileUploadSelected(
      AttachFileAskActivity activity, AnalyticsManager.AnalyticsEvent event) {
    activity.addStudentEmail(event);
  }

  /**
   * Hides both bottom views, then shows the one at position together with the modal; a negative
   * position leaves the modal hidden as well. For example, showBottomView(1) shows only the link
   * view over the overlay, while -1 leaves the plain screen. Position must be negative, 0 or 1,
   * the only list indexes.
   */
  public void showBottomView(int position) {
    for (View view : mBottomToolViews) {
      view.setVisibility(View.GONE);
    }

    if (position >= 0) {
      mModal.setVisibility(View.VISIBLE);
      mBottomToolViews.get(position).setVisibility(View.VISIBLE);
    } else {
      mModal.setVisibility(View.GONE);
    }
  }

  public static void onGoogleDocLinkEntered(AttachFileAskActivity activity, String path) {
    activity.verifyGoogleDocLink(path);
  }

  /**
   * Shows a blocking progress dialog, then asks the backend on an I/O thread whether the link is
   * accessible and handles the answer on the main thread. bindToLifecycle ties the request to this
   * activity's lifecycle. Both the success and the error path hide the dialog first.
   */
  public void verifyGoogleDocLink(String url) {
    showLoadingDialog(0, R.string.all_please_wait);
    ServiceLocator.getInstance()
        .getTelemetry()
        .verifyGoogleDoc(url)
        .compose(RxUtils.ioToMain())
        .compose(bindToLifecycle())
        .subscribe(response -> {
          hideLoadingDialog();
          if (response.isAccessible()) {
            // A link is stored with the URL as both name and path, type 1 and an empty MIME type.
            setSelectedFile(url, url, 1, "");
          } else {
            showMessageDialog(getString(R.string.gg_permission_deny_title),
                getString(R.string.gg_permission_deny_description));
          }
        }, t -> {
          hideLoadingDialog();
          // Only server-side rejections carry an ErrorResponse body. Its type picks the dialog
          // title and is logged with the message in a File Upload Error event; any other failure
          // shows the generic unknown-error dialog.
          if (t instanceof UnsuccessfulRequestException) {
            UnsuccessfulRequestException e = (UnsuccessfulRequestException) t;
            ErrorResponse errorResponse = JsonParser.fromJson(e.body, ErrorResponse.class);
            showMessageDialog(
                StringUtils.equals(errorResponse.getType(), "PRIVACY_SETTINGS_INCORRECT")
                    ? getString(R.string.gg_permission_deny_title)
                    : getString(R.string.all_oops),
                errorResponse.getMessage());
            final AnalyticsManager.AnalyticsEvent file_upload_error = AnalyticsManager.getInstance()
                .newEvent("File Upload Error");
            file_upload_error.putAttribute("type", errorResponse.getType());
            file_upload_error.putAttribute("message", errorResponse.getMessage());
            addStudentEmail(file_upload_error);
          } else {
            showMessageDialog(getString(R.string.all_oops), getString(R.string.error_unknown));
          }
        });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
    super.onActivityResult(requestCode, resultCode, resultData);
    // Cancelled pickers and other request codes fall through without changing the selection.
    if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SELECT_FILE) {
      Uri uri = resultData.getData();
      onFileSelected(uri);
    }
  }

  /**
   * Queries the content resolver for the data path, display name, size and MIME type of the picked
   * URI. Without a cursor only the URI path is known, so fileName stays empty and validateFile
   * rejects it as the wrong format. The size is read as an int.
   */
  public void onFileSelected(Uri uri) {
    Cursor cursor = null;
    final String column = MediaStore.Images.Media.DATA;
    final String filenameColumn = MediaStore.MediaColumns.DISPLAY_NAME;
    final String sizeColumn = MediaStore.MediaColumns.SIZE;
    final String mimeColumn = MediaStore.MediaColumns.MIME_TYPE;
    final String[] projection = { column, filenameColumn, sizeColumn, mimeColumn };
    int size = 0;
    String path = "";
    String mimeType = "";
    String fileName = "";
    cursor = getContentResolver().query(uri, projection, null, null, null);
    if (cursor == null) {
      path = uri.getPath();
    } else {
      // Only the first row is read. The data column may be absent, so its index is checked, while
      // the other three columns use getColumnIndexOrThrow.
      cursor.moveToFirst();

      int column_index = cursor.getColumnIndex(column);
      path = column_index >= 0 ? cursor.getString(column_index) : null;
      int columnIndex = cursor.getColumnIndexOrThrow(filenameColumn);
      fileName = cursor.getString(columnIndex);

      final int sizeColumnIndex = cursor.getColumnIndexOrThrow(sizeColumn);
      size = cursor.getInt(sizeColumnIndex);

      final int mimeTypeColumnIndex = cursor.getColumnIndexOrThrow(mimeColumn);
      mimeType = cursor.getString(mimeTypeColumnIndex);

      cursor.close();

      if (path == null || path.isEmpty()) {
        path = uri.getPath();
      }
    }

    if (validateFile(fileName, size, mimeType)) {
      // The stored path is the URI string, which the confirm screen parses back to open the
      // content.
      setSelectedFile(fileName, uri.toString(), 0, mimeType);
    }
  }

  /**
   * Rejects names not ending in .doc or .docx, and the check is case-sensitive, so report.DOCX
   * fails. It also rejects sizes of 0 or above 10 MB, i.e. 10 × 1,048,576 = 10,485,760 bytes. Each
   * rejection shows its own dialog and logs a File Upload Error event typed FILE_TYPE_INCORRECT or
   * FILE_SIZE_TOO_LARGE. The name check runs first, so a wrong type is reported even when the size
   * is also bad.
   */
  public boolean validateFile(String name, int size, String mime) {
    final int ONE_MB_TO_BYTE = 1 * 1024 * 1024;
    if (!name.endsWith(".doc")
        && !name.endsWith(".docx")) {
      final String dialogDetail = getString(R.string.ms_word_incorrect_format_description);
      showMessageDialog(getString(R.string.ms_word_incorrect_format_title),
          dialogDetail);
      final AnalyticsManager.AnalyticsEvent file_upload_error = AnalyticsManager.getInstance()
          .newEvent("File Upload Error");
      file_upload_error.putAttribute("type", "FILE_TYPE_INCORRECT");
      file_upload_error.putAttribute("message", dialogDetail);
      addStudentEmail(file_upload_error);
      return false;
    }

    if (size > 10 * ONE_MB_TO_BYTE || size == 0) {
      final String dialogDetail = getString(R.string.ms_word_limit_file_size_description);
      showMessageDialog(getString(R.string.ms_word_limit_file_size_title),
          dialogDetail);
      final AnalyticsManager.AnalyticsEvent file_upload_error = AnalyticsManager.getInstance()
          .newEvent("File Upload Error");
      file_upload_error.putAttribute("type", "FILE_SIZE_TOO_LARGE");
      file_upload_error.putAttribute("message", dialogDetail);
      addStudentEmail(file_upload_error);
      return false;
    }

    return true;
  }

  public void setSelectedFile(String name, String path, int type, String mineType) {
    fileName = name;
    fileType = type;
    filePath = path;
    mimeType = mineType;
    mTextContinue.setEnabled(true);
    showBottomView(-1);
    // Closes the overlay first and fills the attachment view 100 ms later.
    mModal.postDelayed(() -> mFileAttachmentView.setFile(name, type, true), 100);
  }
}
