/*
 * A FrameLayout that inflates view_store_banner into itself and exposes setters for its image,
 * session line, title, subtitle and countdown. All three constructors funnel into the
 * three-argument one, so initView runs once per instance and binds the five child views before any
 * setter can touch them. Each setter changes only the text, image or visibility of a single bound
 * view.
 */
package co.oblemex.android.screens.main.store.views;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.oblemex.android.R;

import gotit.ImageLoader;
import gotit.StringUtils;

public class StoreBannerView extends FrameLayout {

    @BindView(R.id.image)
    public ImageView mImageView;

    @BindView(R.id.sessions)
    public TextView mSessions;

    @BindView(R.id.title)
    public TextView mTitle;

    @BindView(R.id.sub_title)
    public TextView mSubtitle;

    @BindView(R.id.count_down)
    public TextView mCountdown;

    public StoreBannerView(@NonNull Context context) {
        this(context, null);
    }

    public StoreBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreBannerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    /**
     * Inflation must come before binding, because the ids are looked up among the children that
     * inflate has just attached to this layout.
     */
    public final void initView() {
        inflate(getContext(), R.layout.view_store_banner, this);
        ButterKnife.bind(this, this);
    }

    /**
     * GONE takes the countdown out of the layout, so neighbouring views reflow when it is
     * disabled.
     */
    public void setCountdownEnable(boolean enable) {
        mCountdown.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setCountdown(@NonNull String time) {
        mCountdown.setText(time);
    }

    /**
     * Shares mImageView with setTrioImage, which sets a bundled drawable on the same view.
     */
    public void setImage(String imageUrl) {
        ImageLoader.with(getContext())
                .load(imageUrl)
                .into(mImageView);
    }

    /**
     * Only exactly 1 selects the singular resource; 0, negatives and every other count use the
     * plural one. Both strings receive the count as a format argument and are parsed with
     * Html.fromHtml, so markup in the resources is rendered.
     */
    public void setSessionCount(int sessionCount) {
        if(1 == sessionCount)
            mSessions.setText(Html.fromHtml(getContext().getString(R.string.store_you_have_1_session, sessionCount)));
        else
            mSessions.setText(Html.fromHtml(getContext().getString(R.string.store_you_have_x_session, sessionCount)));
    }

    /**
     * Uses INVISIBLE rather than GONE, so the session line keeps its space and the surrounding
     * layout does not shift.
     */
    public void setSessionHidden(boolean isHidden) {
        mSessions.setVisibility(isHidden ? INVISIBLE : VISIBLE);
    }

    /**
     * An empty title (per StringUtils.isEmpty) makes the view INVISIBLE, keeping its space. The
     * final setText runs in both branches, so the stored text always matches the argument.
     */
    public void setTitle(String title) {
        if(StringUtils.isEmpty(title)) mTitle.setVisibility(INVISIBLE);
        else {
            mTitle.setVisibility(VISIBLE);
            mTitle.setText(title);
        }
        mTitle.setText(title);
    }

    /**
     * Unlike the title, an empty subtitle is GONE and frees its space. The old text is left in
     * place until a non-empty value arrives.
     */
    public void setSubtitle(String subtitle) {
        if(StringUtils.isEmpty(subtitle)) mSubtitle.setVisibility(GONE);
        else {
            mSubtitle.setVisibility(VISIBLE);
            mSubtitle.setText(subtitle);
        }
    }

    /**
     * Picks between two bundled drawables. true gives the trio banner and false gives the default
     * one.
     */
    public void setTrioImage(boolean isTrio) {
        mImageView.setImageResource(isTrio ? R.drawable.png_trio_store_banner : R.drawable.png_store_banner);
    }
}
