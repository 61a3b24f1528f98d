/*
 * Banner view that inflates its own layout into itself and exposes setters for an image, a title
 * and a subtitle. All three constructors lead to the three-argument one, which inflates the layout
 * and binds the child views. As a result, the setters can be used as soon as the view is
 * constructed.
 */
package co.oblemex.android.screens.main.practice.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.oblemex.android.R;

import gotit.ImageLoader;

public class PracticeBannerView extends RelativeLayout {

    @BindView(R.id.image) public ImageView mImageView;
    @BindView(R.id.title) public TextView mTitle;
    @BindView(R.id.sub_title) public TextView mSubtitle;

    public PracticeBannerView(Context context) {
        this(context, null);
    }

    public PracticeBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PracticeBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        inflate(getContext(), R.layout.view_practice_banner, this);
        ButterKnife.bind(this, this);
    }

    public void setImage(String imagePath) {
        // Fetching the image at the path and placing it in the image view is handed to
        // ImageLoader, using this view's context.
        ImageLoader.with(getContext()).load(imagePath).into(mImageView);
    }

    public void setSubtitle(String subtitle) {
        mSubtitle.setText(subtitle);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }
}
