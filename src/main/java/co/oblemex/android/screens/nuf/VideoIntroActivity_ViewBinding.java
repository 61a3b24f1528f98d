/*
 * Connects VideoIntroActivity to its layout. The constructor finds the close icon and the
 * TextureView in the source view, assigns them to the activity's fields and routes clicks on the
 * icon to onCloseClicked. The icon is also kept in imgCloseView so unbind can detach its listener.
 */
package co.oblemex.android.screens.nuf;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class VideoIntroActivity_ViewBinding implements Unbinder {
  public VideoIntroActivity target;

  public View imgCloseView;

  public VideoIntroActivity_ViewBinding(final VideoIntroActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, using the quoted description, when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.img_close, "field 'mImageClose' and method 'onCloseClicked'");
    target.mImageClose = Utils.castView(view, R.id.img_close, "field 'mImageClose'", ImageView.class);
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloseClicked();
      }
    });
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", TextureView.class);
  }

  @Override
  public void unbind() {
    VideoIntroActivity target = this.target;
    // unbind works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageClose = null;
    target.mVideoView = null;

    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
