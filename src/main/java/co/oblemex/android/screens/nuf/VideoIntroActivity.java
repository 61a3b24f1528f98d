/*
 * Plays one intro video from the app's raw resources on a TextureView, and closes itself when the
 * video ends or the close icon is tapped. onCreate picks the video from the current user's
 * features and prepares a MediaPlayer synchronously. Playback then waits for the TextureView's
 * surface before it starts. The fields completed, savedPosition, surfaceReady and mediaPlayer are
 * shared between the lifecycle methods and the player and surface callbacks. onPause stores the
 * playback position and onResume restores it. finish releases the player and nulls it, and the
 * other callbacks check for null before touching it.
 */
package co.oblemex.android.screens.nuf;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseActivity;

import gotit.User;
import gotit.ServiceLocator;
import gotit.Logger2;

import java.io.IOException;

public class VideoIntroActivity extends BaseActivity {
    public static final Logger2 log = Logger2.create().tag("VIDEO").clearContext();
    /**
     * Set once playback reaches the end, so the surface and prepared callbacks do not start a
     * finished video again.
     */
    public boolean completed;
    /**
     * Playback position in milliseconds, captured in onPause and sought to when playback resumes
     * or a new surface arrives; 0 means the start of the video.
     */
    public int savedPosition = 0;
    /**
     * True between the texture's available and destroyed callbacks; the prepared listener only
     * starts playback while it holds.
     */
    public boolean surfaceReady = false;
    public MediaPlayer mediaPlayer;

    @BindView(R.id.img_close)
    public ImageView mImageClose;

    @BindView(R.id.videoView)
    public TextureView mVideoView;

    @Override
    public void finish() {
        if (mVideoView != null) {
            // Detaching the listener first keeps a surface that becomes available during teardown
            // from reaching a player that is about to be released.
            mVideoView.setSurfaceTextureListener(null);
        }
        if (mediaPlayer != null) {
            try {
                // Clearing the completion listener keeps a completion event from calling finish a
                // second time.
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.release();
                // The surface callback, onPause and onResume all test this field for null, so none
                // of them touch the released player.
                mediaPlayer = null;
            } catch (Exception e) {
            }
        }
        super.finish();
    }

    @OnClick(R.id.img_close)
    public void onCloseClicked() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_intro);
        ButterKnife.bind(this);

        User user = (User) ServiceLocator.getInstance().getAccountRepository().getUserSubject().getValue();
        // Raw resource ids of the intro videos
        String videoId;
        // Features are checked in order, so a user with both english-subject and
        // ask_flow_photo_recognition gets the first video, and a user with neither gets the third.
        if (user.hasFeature("english-subject")) {
            videoId = "2131755011";
        }
        else if (user.hasFeature("ask_flow_photo_recognition")) {
            videoId = "2131755012";
        }
        else {
            videoId = "2131755010";
        }

        // The chosen string becomes the last path segment of an android.resource URI under this
        // package's raw folder.
        Uri video = Uri.parse("android.resource://" + getPackageName() + "/raw/" + videoId);

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(this, video);
            // prepare() blocks until the player is ready, so the player can already be started by
            // the time the listeners below are attached.
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(player -> {
                log.infoFormat("completion, current position = %s, duration = %s", player.getCurrentPosition(), player.getDuration());
                completed = true;
                finish();
            });
            mediaPlayer.setOnPreparedListener(player -> {
                log.infoFormat("prepared: %s", mediaPlayer == player);
                if (surfaceReady && !completed && !player.isPlaying()) {
                    player.start();
                }
            });
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } catch (IOException e) {
            log.infoThrowable(e, "init media player");
        }
        mVideoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (mediaPlayer == null) {
                    return;
                }
                surfaceReady = true;
                try {
                    mediaPlayer.setSurface(new Surface(surface));
                    // Playback starts here rather than in onCreate, so frames have a surface to
                    // render into; a completed video is not restarted when the surface comes back.
                    if (!completed && !mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                    }
                    // Seeking after start lets a recreated surface resume where onPause left off
                    // instead of at 0.
                    mediaPlayer.seekTo(savedPosition);
                } catch (Exception e) {
                    log.infoThrowable(e, "setSurface");
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                log.infoFormat("surface destroyed");
                surfaceReady = false;
                // Returning false tells TextureView not to release the SurfaceTexture when this
                // method returns.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    @Override
    public void onPause() {
        if (mediaPlayer != null) {
            // Pausing before reading the position makes the saved value match where playback
            // stopped.
            mediaPlayer.pause();
            savedPosition = mediaPlayer.getCurrentPosition();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mediaPlayer != null) {
            mediaPlayer.start();
            // Seeks to the position captured in onPause, even if the surface is not available yet.
            mediaPlayer.seekTo(savedPosition);
        }
        // The close icon is made visible on every resume.
        mImageClose.setVisibility(View.VISIBLE);
    }
}
