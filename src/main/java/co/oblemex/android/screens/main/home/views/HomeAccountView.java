/*
 * Header card for the home screen that shows the user's name, avatar, grade, badge and session
 * balance. The three constructors all lead into init, which inflates the layout into this view and
 * binds the annotated fields and click handlers, so every setter relies on init having run. A
 * click on the name or avatar opens the profile screen. A click on the session container goes to
 * whatever Runnable the host supplied through setOnSessionClick.
 */
package co.oblemex.android.screens.main.home.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;
import co.oblemex.android.screens.account.ProfileActivity;

import gotit.ImageLoader;
import gotit.ImageRequestBuilder;
import gotit.ImageTarget;
import gotit.ResourceCallback;
import gotit.StringUtils;

import java.io.File;
import gotit.DiskCacheStrategy;

public class HomeAccountView extends ConstraintLayout {

    @BindView(R.id.name) public TextView mName;
    @BindView(R.id.avatar) public ImageView mImageAvatar;
    @BindView(R.id.img_background) public ImageView mImageBackground;
    @BindView(R.id.grade) public TextView mGrade;
    @BindView(R.id.badge) public ImageView mTrioBadge;
    @BindView(R.id.session_balance_number) public TextView mSessionBalance;
    @BindView(R.id.bot_session_tutorial) public TextView mBotTutorial;
    @BindView(R.id.bot_session_container) public ViewGroup mBotTutorialContainer;
    @BindView(R.id.balance_container) public ViewGroup mBalanceContainer;

    /**
     * Set by setOnSessionClick; while it is null, session clicks do nothing.
     */
    public Runnable sessionClickListener;


    public HomeAccountView(Context context) {
        this(context, null);
    }

    public HomeAccountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeAccountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // init must run before any setter, because the bound fields stay null until
        // ButterKnife.bind fills them.
        init(context, attrs);
    }


    public final void init(Context context, AttributeSet attrs) {
        // Inflating with this view as root attaches the layout's children directly here, so
        // binding can find them by id.
        inflate(context, R.layout.view_home_account, this);
        ButterKnife.bind(this, this);
    }


    public void setBalanceHidden(boolean hidden) {
        // INVISIBLE rather than GONE keeps the container's space in the layout, so neighbouring
        // views do not shift when the balance is hidden.
        mBalanceContainer.setVisibility(hidden ? INVISIBLE : VISIBLE);
    }

    public void setTrioBadgeHidden(boolean hidden) {
        mTrioBadge.setVisibility(hidden ? INVISIBLE : VISIBLE);
    }


    /**
     * The name and the avatar both open the profile; the clicked view itself is not used.
     */
    @OnClick({R.id.name, R.id.avatar})
    public void onProfileClicked(View view) {
        Intent intent = new Intent(getContext(), ProfileActivity.class);
        getContext().startActivity(intent);
    }

    @OnClick(R.id.session_container)
    public void onSessionContainerClicked() {
        if (sessionClickListener != null) {
            sessionClickListener.run();
        }
    }


    // Accessor

    public void setAvatar(String avatar) {
        // An empty value leaves the images that are already shown.
        if (StringUtils.isEmpty(avatar)) {
            return;
        }

        // The value is first treated as a local file path, and only when no such file exists is it
        // checked for a web address.
        File avatarFile = new File(avatar);
        if (avatarFile.exists()) {
            // The one decoded bitmap fills both the avatar and the background image.
            Bitmap bitmap = BitmapFactory.decodeFile(avatar);
            mImageAvatar.setImageBitmap(bitmap);
            mImageBackground.setImageBitmap(bitmap);
        } else if (!StringUtils.isEmpty(avatar) && avatar.startsWith("http")) {
            try {
                // For a value beginning with http, a request is built with a cross-fade, with both
                // the disk and memory caches bypassed, and with a callback that puts the result
                // into both image views. A value that is neither an existing file nor starts with
                // http changes nothing.
                ImageRequestBuilder<String> request =
                        ImageLoader.with(getContext()).
                                load(avatar)
                                .withCrossFade();

                request.diskCacheStrategy(DiskCacheStrategy.NONE);
                request.skipMemoryCache(true);

                request.listener(new ResourceCallback<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, ImageTarget target) {
                        mImageAvatar.setImageBitmap(resource);
                        mImageBackground.setImageBitmap(resource);
                    }
                });
            } catch (Exception e) {
                // Any exception while building the request is printed, and the current images
                // stay.
                e.printStackTrace();
            }
        }
    }

    public void setGrade(int grade) {
        // Grades 10 to 12 map to their own strings, 13 maps to college and -1 to other; any other
        // value leaves gradeRes at 0.
        int gradeRes = 0;
        switch (grade) {
            case 10: gradeRes = R.string.grade_10; break;
            case 11: gradeRes = R.string.grade_11; break;
            case 12: gradeRes = R.string.grade_12; break;
            case 13: gradeRes = R.string.grade_college; break;
            case -1: gradeRes = R.string.grade_other; break;
        }
        // Example: setGrade(9) matches no case, so the text is cleared and the method returns
        // without touching the content description.
        if (gradeRes == 0) {
            mGrade.setText(null);
            return;
        }
        String gradeString = getContext().getString(gradeRes);
        // Example: setGrade(11) shows the grade_11 string and exposes it to accessibility services
        // through the grade format string.
        String gradeDescription = getContext().getString(R.string.accessibility_grade_format, gradeString);
        mGrade.setText(gradeString);
        mGrade.setContentDescription(gradeDescription);
    }

    public void setName(String name) {
        if (StringUtils.isEmpty(name)) {
            // An empty name shows a prompt string instead of blank text.
            mName.setText(R.string.profile_Add_your_name);
        } else {
            mName.setText(name);
        }
    }

    public void setOnSessionClick(Runnable runnable) {
        sessionClickListener = runnable;
    }

    public void setSessionBalance(int balance) {
        // The balance is shown as a plain number, so 0 displays as "0" and a negative value keeps
        // its minus sign.
        mSessionBalance.setText(String.valueOf(balance));
    }
}
