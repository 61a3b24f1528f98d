/*
 * Full-screen, non-cancelable fork dialog driven by a DemoConfig: a title, an optional action
 * heading, a body, up to four option buttons and one demo area. onCreateView binds the views,
 * reads the config from the arguments and calls bindConfig. bindConfig lays out the texts and
 * buttons, then hands the demo area to showDemoMedia. The media type selects a bundled image, a
 * remote image, a frame animation or a looping Lottie file, all shown in the same
 * LottieAnimationView. A button tap is matched by position to its fork option, logged under a
 * readable name and passed to the listener as the option's action code.
 */
package co.oblemex.android.screens.nuf;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;

import com.airbnb.lottie.LottieAnimationView;

import gotit.AnalyticsManager;
import gotit.DemoConfig;
import gotit.FullScreenDialogFragment;
import gotit.ImageLoader;
import gotit.Logger2;
import gotit.StringUtils;

import java.util.HashMap;
import java.util.List;

public class NUFForkDialog extends FullScreenDialogFragment {
    /**
     * Shared by all instances; used to log which bundled image is requested.
     */
    public static final Logger2 LOGGER = Logger2.create().tag("Fork").clearContext();
    /**
     * Turns an option's action code into the name sent with the "demo_action" event; a code not
     * listed here gives a null name.
     */
    public static final HashMap<Integer, String> ACTION_NAMES = new HashMap<>();

    static {
        ACTION_NAMES.put(1, "close");
        ACTION_NAMES.put(2, "ask");
        ACTION_NAMES.put(3, "livefeed");
        ACTION_NAMES.put(4, "store");
        ACTION_NAMES.put(5, "got_it_academy");
    }

    @BindView(R.id.demoview_title)
    public TextView mTextTitle;
    @BindView(R.id.demoview_title_action)
    public TextView mTextAction;
    @BindView(R.id.demoview_body)
    public TextView mTextBody;
    @BindViews({R.id.demoview_action1, R.id.demoview_action2, R.id.demoview_action3, R.id.demoview_action4})
    public List<Button> mButtonActions;
    @BindView(R.id.animation_demoview)
    public LottieAnimationView mDemoAnimationView;

    public DemoConfig config;
    public ForkChoiceListener listener;

    public static NUFForkDialog newInstance(DemoConfig conf) {
        Bundle bundle = new Bundle();
        // A null config is simply not stored, so readArguments later finds nothing under the key
        // and config becomes null.
        if(conf != null) {
            bundle.putSerializable("EXTRA_DEMO_CONFIG", conf);
        }

        NUFForkDialog dialog = new NUFForkDialog();
        dialog.setArguments(bundle);
        dialog.setCancelable(false);

        return dialog;
    }

    public final void playDrawableAnimation() {
        // The drawable is started only when the layout supplied an AnimationDrawable; any other
        // drawable is left as is.
        Drawable frameDrawable = mDemoAnimationView.getDrawable();
        if (frameDrawable instanceof AnimationDrawable) {
            ((AnimationDrawable) frameDrawable).start();
        }
    }

    public final void bindConfig() {
        mTextTitle.setText(config.title);
        mTextBody.setText(config.body);

        if(StringUtils.isEmpty(config.fork.title)) {
            mTextAction.setVisibility(View.GONE);
        } else {
            mTextAction.setVisibility(View.VISIBLE);
            mTextAction.setText(config.fork.title);
        }

        // Buttons beyond the option count are hidden. For example, two options show buttons 0 and
        // 1 with their labels and hide 2 and 3; options past the fourth have no button.
        for(int i = 0; i < mButtonActions.size(); i++) {
            if(i < config.fork.options.size()) {
                mButtonActions.get(i).setVisibility(View.VISIBLE);
                mButtonActions.get(i).setText(config.fork.options.get(i).label);
            } else {
                mButtonActions.get(i).setVisibility(View.GONE);
            }
        }

        showDemoMedia();
    }

    public final void showDemoMedia() {
        // 0: none, 1: bundled image, 2: remote image, 3: frame animation, 4: lottie
        switch (config.demo.type) {
            case 0:
                mDemoAnimationView.setVisibility(View.GONE);
                break;
            case 1:
                showImageDemo();
                break;
            case 2:
                loadDemoImage();
                break;
            case 3:
                playDrawableAnimation();
                break;
            case 4:
                showLottieDemo();
                break;
        }
    }

    public final void showImageDemo() {
        LOGGER.infoFormat("type image %s " + config.demo.source, new Object[0]);

        String name = config.demo.source;
        // A source not listed here leaves the view's image unchanged.
        switch (name) {
            case "demo_sessions":
                mDemoAnimationView.setImageResource(R.drawable.png_gift_session);
                break;
            case "demo_notification":
                mDemoAnimationView.setImageResource(R.drawable.png_expert_intro);
                break;
            case "demo_bot":
                mDemoAnimationView.setImageResource(R.drawable.png_bot_illustration);
                break;
        }
    }

    public final void showLottieDemo() {
        mDemoAnimationView.setVisibility(View.VISIBLE);
        mDemoAnimationView.setImageAssetsFolder("animation");
        mDemoAnimationView.clearAnimation();

        String name = config.demo.source;
        String path;
        // Unknown names fall back to the ask-expert animation, so a Lottie demo always plays one
        // of these files.
        switch (name) {
            case "demo_ask_expert":
                path = "animation/demo_ask_expert.json";
                break;
            case "demo_photo_rec":
                path = "animation/demo_photo_rec.json";
                break;
            case "trio_demo_animation":
                path = "animation/demo_trio_animation.json";
                break;
            case "demo_animation":
                path = "animation/demo_academy.json";
                break;
            default:
                path = "animation/demo_ask_expert.json";
                break;
        }
        mDemoAnimationView.setAnimation(path);
        // Looping keeps the animation running until it is cancelled, which onPause does.
        mDemoAnimationView.loop(true);
        mDemoAnimationView.playAnimation();
    }

    public final void loadDemoImage() {
       // The fragment itself is passed as the loader's context, and source is used as the image
       // location.
       ImageLoader.with(this)
               .load(config.demo.source)
               .into(mDemoAnimationView);
    }

    public final void readArguments(Bundle arguments) {
        // With no arguments, config keeps its current value.
        if(arguments != null) {
            config = (DemoConfig) arguments.getSerializable("EXTRA_DEMO_CONFIG");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        final View v = inflater.inflate(R.layout.dialog_nuf_option, container, false);
        ButterKnife.bind(this, v);

        readArguments(getArguments());
        bindConfig();

        return v;
    }

    @OnClick({R.id.demoview_action1,
            R.id.demoview_action2,
            R.id.demoview_action3,
            R.id.demoview_action4})
    public void onActionClicked(View view) {
        // The tapped view is compared by identity to find its index. For example, tapping
        // demoview_action3 gives i = 2, so option 2 is used; if its action is 4, the event carries
        // "store" and the listener receives 4. Nothing is logged or reported when no listener is
        // set, and the dialog is not dismissed here.
        for(int i = 0; i < mButtonActions.size(); i++) {
            if(mButtonActions.get(i) == view) {
                DemoConfig.ForkOption option = config.fork.options.get(i);
                if(listener != null) {
                    String action = ACTION_NAMES.get(option.action);
                    AnalyticsManager.getInstance()
                            .newEvent("demo_action")
                            .addProperty("action", action)
                            .submit();
                    listener.onActionSelected(option.action);
                }
            }
        }
    }

    public void setListener(ForkChoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPause() {
        // The check avoids cancelling when nothing is running. Cancelling happens before
        // super.onPause(), and nothing in this class restarts the animation afterwards.
        if(mDemoAnimationView.isAnimating()) {
            mDemoAnimationView.cancelAnimation();
        }

        super.onPause();
    }

    public interface ForkChoiceListener {
        void onActionSelected(int action);
    }
}
