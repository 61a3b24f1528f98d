/*
 * Static helpers that build and show the chat screen's dialogs through AlertDialogBuilder and
 * inflated layouts, then connect their buttons to the listener interfaces declared at the end of
 * the class. The helpers are independent except for activeDialog: showWarningDialog fills it, and
 * showTimeoutDialog dismisses it before showing its own dialog. bindExpertInfo is the one helper
 * that shows no dialog; it fills an expert card and hides it again after a delay. Most button
 * handlers dismiss their dialog before calling the listener.
 */
package gotit;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseActivity;
import co.oblemex.android.screens.ask.camera.AskCameraActivity;
import co.oblemex.android.screens.chat.expert.PhotoDialog;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;
import io.reactivex.Observable;
import androidx.fragment.app.FragmentManager;

public class ExpertDialogs {

  /**
   * Only showWarningDialog assigns this, and nothing clears it, so it can still refer to a dialog
   * that has already closed; showTimeoutDialog checks isShowing for that reason.
   */
  public static AppAlertDialog activeDialog;

  static {
    // The configured logger is not stored, and nothing in this class refers to it afterwards.
    Logger2.create().tag(
        ExpertDialogs.class.getCanonicalName()).clearContext();
  }

  /**
   * Each null field in profile.info falls back to fixed text. For example, a rating of "4.8" shows
   * "4.8 rating", and a null rating shows "4.3 rating".
   */
  public static void bindExpertInfo(BaseActivity activity, View container, ExpertProfile profile) {
    String header = profile.info.header;
    ((TextView) container.findViewById(R.id.tv_header)).setText(header == null ? "Hi! I'm R.T. Let's chat." : header);
    String rating = profile.info.rating;
    ((TextView) container.findViewById(R.id.tv_rate)).setText((rating == null ? "4.3" : rating) + " rating");
    String helpedText = profile.info.helpedText;
    ((TextView) container.findViewById(R.id.tv_questions_total)).setText(helpedText == null ? "I’ve helped 236 students like you." : helpedText);
    container.setVisibility(View.VISIBLE);
    // The three-second delayed hide is composed with the activity's lifecycle binding and
    // RxUtils.ioToMain before subscribing, and any error is ignored.
    Observable.just(true).delay(3000, TimeUnit.MILLISECONDS).compose(activity.bindToLifecycle()).compose(RxUtils.ioToMain()).subscribe(ignore -> {
      container.setVisibility(View.GONE);
    }, throwable -> {
      // no-op
    });
  }

  /**
   * Only the warning dialog tracked in activeDialog is closed here, and the timeout dialog is not
   * stored anywhere.
   */
  public static void showTimeoutDialog(BaseActivity activity) {
    if (activeDialog != null && activeDialog.isShowing()) {
      activeDialog.dismiss();
    }

    AlertDialogBuilder
        .newBuilder(activity)
        .setTitle(R.string.dialog_timeout_title)
        .setMessage(R.string.dialog_timeout_message)
        .setPositiveButton(R.string.all_ok, (dialog, which) -> dialog.dismiss())
        .show();
  }

  public static void showFeedbackDialog(BaseActivity activity, FeedbackListener feedbackListener) {
    View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_expert_feedback, null, false);
    Dialog dialog = AlertDialogBuilder
        .newBuilder(activity)
        .setTitle(R.string.dialog_feedback_title)
        .setCancelable(true)
        .setView(dialogView)
        .show();

    // The buttons are wired only when a listener is given, and without one they do nothing. Each
    // button dismisses the dialog and then reports 4 for sure, 5 for no or 6 for later.
    if (feedbackListener != null) {
      dialogView.findViewById(R.id.button_rate_sure).setOnClickListener(view -> {
        dialog.dismiss();
        feedbackListener.onChoice(4);
      });

      dialogView.findViewById(R.id.button_rate_no).setOnClickListener(view -> {
        dialog.dismiss();
        feedbackListener.onChoice(5);
      });

      dialogView.findViewById(R.id.button_rate_later).setOnClickListener(view -> {
        dialog.dismiss();
        feedbackListener.onChoice(6);
      });
    }
  }

  public static void showRateDialog(BaseActivity activity, RateListener rateListener) {
    View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_expert_rate, null, false);
    Dialog dialog = AlertDialogBuilder
        .newBuilder(activity)
        .setCancelable(false)
        .setView(dialogView)
        .show();
    RatingBar ratingBar = (RatingBar) dialogView.findViewById(R.id.rate);
    ratingBar.setOnRatingBarChangeListener((ratingBar1, rating, fromUser) -> {
      // A rating of zero disables submit and restores the unrated title, while any positive rating
      // enables submit.
      if (rating == 0.0f) {
        dialogView.findViewById(R.id.text_submit_rate).setEnabled(false);
        ((TextView) dialogView.findViewById(butterknife.R.id.title)).setText(R.string.dialog_rate_title);
      } else {
        dialogView.findViewById(R.id.text_submit_rate).setEnabled(true);
        ((TextView) dialogView.findViewById(butterknife.R.id.title)).setText(R.string.dialog_rate_title_rated);
      }
      // The singular format is used up to 1 star and the plural format otherwise. The cast
      // truncates, so 2.5 stars is announced as 2.
      ratingBar.announceForAccessibility(rating <= 1 ?
          ratingBar.getContext().getString(R.string.accessibility_star_format, (int) rating) :
          ratingBar.getContext().getString(R.string.accessibility_stars_format, (int) rating)
      );
    });
    dialogView.findViewById(R.id.text_submit_rate).setOnClickListener(view -> {
      dialog.dismiss();
      // The rating is truncated to an int, so a zero rating closes the dialog without calling
      // onRated.
      int rating = (int) ratingBar.getRating();
      if (rateListener != null && rating > 0) {
        rateListener.onRated(rating);
      }
    });
    dialog.setOnCancelListener(dialog1 -> {
      if (rateListener != null) {
        rateListener.onCancel();
      }
    });
  }

  public static void showRepostDialog(BaseActivity activity, ExpertRepostInfo repostInfo, ReasonListener reasonListener) {
    // A null repostInfo shows nothing at all.
    if (repostInfo == null) {
      return;
    }

    View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_expert_repost, null, false);
    final AppAlertDialog.Builder builder = AlertDialogBuilder
        .newBuilder(activity)
        .setCancelable(true)
        .setView(dialogView);

    builder.setTitleText(repostInfo.title);
    ((TextView) dialogView.findViewById(R.id.modal_body)).setText(repostInfo.body);

    String button = repostInfo.buttonText;
    String url = repostInfo.imageUrl;

    // With button text, the custom modal button is labelled and shown. Without it, a standard OK
    // positive button is added and the modal button is hidden.
    if (!StringUtils.isEmpty(button)) {
      ((TextView) dialogView.findViewById(R.id.modal_button)).setText(button);
      ((TextView) dialogView.findViewById(R.id.modal_button)).setVisibility(View.VISIBLE);
    } else {
      builder.setPositiveButton(R.string.all_ok, null);
      ((TextView) dialogView.findViewById(R.id.modal_button)).setVisibility(View.GONE);
    }

    if (!StringUtils.isEmpty(url)) {
      ImageLoader.with(activity).load(url).into(((ImageView) dialogView.findViewById(R.id.modal_image)));
    }

    // The click handler is attached after show() because it needs the shown Dialog in order to
    // dismiss it.
    Dialog dialog = builder.show();

    // Without a listener, the modal button has no click handler attached.
    if (reasonListener != null) {
      dialogView.findViewById(R.id.modal_button).setOnClickListener(view -> {
        dialog.dismiss();
        reasonListener.onSelected(repostInfo.getReason());
      });
    }
  }

  public static void showFlagDialog(BaseActivity activity, FlagInfo flagged) {
    String[] reasons = activity.getResources().getStringArray(R.array.reject_reason_list);
    // Reason ids start at 1, so id 3 maps to reasons[2]. An id outside the array leaves the
    // message empty.
    int pos = flagged.reason.id - 1;
    String reason = "";
    if (pos >= 0 && pos < reasons.length) {
      reason = activity.getString(R.string.dialog_flag_reason, reasons[pos]);
    }

    AlertDialogBuilder
        .newBuilder(activity)
        .setTitle(R.string.dialog_flag_title)
        .setMessageText(reason)
        .setPositiveButton(R.string.all_yes, (dialog, which) -> {
          // Choosing yes opens the camera ask screen with no extra arguments.
          activity.openActivity(AskCameraActivity.class, new Serializable[0]);
        })
        .setNegativeButton(R.string.all_no, null).show();

    // Two analytics events are submitted on every call. The first carries the reason id as a
    // string and the second carries it as an Integer.
    AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("View Flagged Dialog");
    event.putAttribute("reason", "" + flagged.reason.id);
    event.submit();

    event = AnalyticsManager.getInstance().newEvent("View Flagged Question Feedback");
    event.putAttribute("flag_reason", Integer.valueOf(flagged.reason.id));
    event.submit();
  }

  public static void showWarningDialog(BaseActivity activity, ConfirmListener confirmListener) {
    activeDialog = AlertDialogBuilder
        .newBuilder(activity)
        .setTitle(R.string.dialog_warning_title)
        .setMessage(R.string.dialog_warning_message)
        .setPositiveButton(R.string.dialog_warning_positive, (dialog, i) -> {
          // Both the positive button and cancelling call onConfirm, so the listener cannot tell
          // the two apart.
          if (confirmListener != null) {
            confirmListener.onConfirm();
          }
        })
        .setOnCancelListener(dialog -> {
          if (confirmListener != null) {
            confirmListener.onConfirm();
          }
        })
        .create();

    activeDialog.show();
  }

  public static void showExitChatDialog(BaseActivity activity, DialogInterface.OnClickListener confirmListener) {
    // The caller's listener handles the positive click, and no negative button is added.
    AlertDialogBuilder
        .newBuilder(activity)
        .setTitle(R.string.dialog_exit_chat_title)
        .setMessage(R.string.dialog_exit_chat_message)
        .setPositiveButton(R.string.dialog_exit_chat_positive, confirmListener)
        .create().show();
  }

  public static void showFlagActionDialog(BaseActivity activity, View.OnClickListener confirmListener) {
    View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_expert_flag, null, false);
    Dialog dialog = AlertDialogBuilder
        .newBuilder(activity)
        .setCancelable(true)
        .setView(dialogView)
        .show();

    dialogView.findViewById(R.id.modal_button).setOnClickListener(view -> {
      dialog.dismiss();
      // confirmListener is called without a null check, so it must be non-null.
      confirmListener.onClick(view);
    });
  }

  public static void showErrorDialog(BaseActivity activity, String errorText) {
    new AppAlertDialog.Builder(activity)
        .setTitle(R.string.all_error)
        .setMessageText(errorText)
        .setPositiveButton(R.string.all_ok, null)
        .create()
        .show();
  }

  public static void showPhotoDialog(FragmentManager fragmentManager, String imageUri) {
    PhotoDialog dialog = new PhotoDialog();
    // The image URI travels in the fragment's arguments, and "PHOTODIALOG" is the fragment tag.
    dialog.setArguments(PhotoDialog.createArguments(imageUri));
    dialog.show(fragmentManager, "PHOTODIALOG");
  }

  public static Dialog buildDialog(BaseActivity activity) {
    // This delegates entirely to AskFlowManager and does not show the dialog.
    return AskFlowManager.createDialog(activity);
  }

  /**
   * onRated receives only whole ratings above zero, and onCancel is called from the dialog's
   * cancel listener.
   */
  public interface RateListener {
    void onCancel();

    void onRated(int rating);
  }

  /**
   * Receives 4, 5 or 6 from the three buttons in showFeedbackDialog.
   */
  public interface FeedbackListener {
    void onChoice(int result);
  }

  public interface ConfirmListener {
    void onConfirm();
  }

  public interface ReasonListener {
    void onSelected(String reason);
  }
}
