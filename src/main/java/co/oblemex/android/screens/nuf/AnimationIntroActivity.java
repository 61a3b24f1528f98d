/*
 * Full-screen intro that plays one bundled Lottie animation and closes itself when the animation
 * ends or when the close image is tapped. onCreate binds the views before starting playback. The
 * pause, resume and destroy callbacks keep the animation in step with the activity's lifecycle.
 */
package co.oblemex.android.screens.nuf;

import android.animation.Animator;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseActivity;

import com.airbnb.lottie.LottieAnimationView;

public class AnimationIntroActivity extends BaseActivity {
    @BindView(R.id.img_close)
    public ImageView mImageClose;
    @BindView(R.id.animation_view)
    public LottieAnimationView mAnimationView;

    public final void playIntroAnimation() {
        mAnimationView.setVisibility(View.VISIBLE);
        // Images referenced by the animation JSON are loaded from the "animation" assets folder.
        mAnimationView.setImageAssetsFolder("animation");
        mAnimationView.clearAnimation();
        mAnimationView.setAnimation("animation/demo_writing.json");
        mAnimationView.playAnimation();

        // close the screen once the intro has played
        mAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animation_intro);

        // Binding must come before playIntroAnimation(), which dereferences mAnimationView.
        ButterKnife.bind(this);

        playIntroAnimation();
    }

    @OnClick(R.id.img_close)
    public void onCloseClicked() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mAnimationView.clearAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pausing keeps the current progress so onResume can continue from the same frame rather
        // than restarting.
        mAnimationView.pauseAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();

        mAnimationView.resumeAnimation();
    }
}
