/*
 * requestReviewFlow stores a new ReviewInfo wrapping an empty broadcast PendingIntent and returns
 * it as an already completed task. launchReviewFlow succeeds only when it receives that stored
 * instance, so it must follow requestReviewFlow.
 */
package gotit;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.play.core.review.ReviewInfo;

/** Review manager that hands out a locally created ReviewInfo and accepts only that one for launching. */
public class InAppReviewHelper implements ReviewManagerApi {
  public final Context context;
  public ReviewInfo reviewInfo;

  public InAppReviewHelper(Context context) {
    this.context = context;
  }

  @Override
  public Task3<ReviewInfo> requestReviewFlow() {
    reviewInfo = ReviewInfo.a(PendingIntent.getBroadcast(context, 0, new Intent(), 0));
    return TaskResults.forResult(reviewInfo);
  }

  @Override
  public Task3<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
    // This compares references, not equals(). An instance from an earlier request fails once a
    // newer one has replaced the field, and before any request only a null argument succeeds.
    if (reviewInfo != this.reviewInfo) {
      return TaskResults.forException(new ReviewException());
    }
    return TaskResults.forResult(null);
  }
}
