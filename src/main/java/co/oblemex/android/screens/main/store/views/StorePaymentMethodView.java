/*
 * Shows either the current payment method, as an image and info text, or the container of
 * supported methods, with a progress bar as a loading state. setCurrentMethodEnable swaps between
 * the two containers but returns early while the progress bar is visible. Callers therefore hide
 * progress with setProgressVisible(false) first, then choose the container.
 */
package co.oblemex.android.screens.main.store.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.oblemex.android.R;

import gotit.ImageLoader;

public class StorePaymentMethodView extends FrameLayout {

    @BindView(R.id.supported_payment_methods_container)
    public View mSupportedMethodsContainer;

    @BindView(R.id.payment_method_container)
    public View mCurrentMethodContainer;

    @BindView(R.id.progress_bar)
    public ProgressBar mProgressBar;

    @BindView(R.id.payment_avatar)
    public ImageView mImageView;

    @BindView(R.id.payment_info)
    public TextView mTextViewInfor;

    public StorePaymentMethodView(@NonNull Context context) {
        this(context, null);
    }

    public StorePaymentMethodView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StorePaymentMethodView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    public final void initView() {
        inflate(getContext(), R.layout.view_store_payment_method, this);
        ButterKnife.bind(this, this);
    }

    /**
     * For example, setProgressVisible(true) followed by setCurrentMethodEnable(true) leaves both
     * containers as they were. The call has to be repeated after progress is hidden.
     */
    public void setCurrentMethodEnable(boolean enableCurrent) {
        if(mProgressBar.getVisibility() == View.VISIBLE) return;

        // The two containers are always set to opposite states, so exactly one of them shows after
        // this call.
        if(enableCurrent) {
            mCurrentMethodContainer.setVisibility(VISIBLE);
            mSupportedMethodsContainer.setVisibility(GONE);
        } else {
            mCurrentMethodContainer.setVisibility(GONE);
            mSupportedMethodsContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * Only the progress bar changes; neither container is hidden or shown here.
     */
    public void setProgressVisible(boolean visible) {
        mProgressBar.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Loads a remote image through ImageLoader into the same ImageView that the drawable overload
     * sets directly.
     */
    public void setCurrentPaymentImage(String imageUrl) {
        ImageLoader.with(getContext())
                .load(imageUrl)
                .into(mImageView);
    }

    /**
     * The annotation marks drawableId as a drawable resource id.
     */
    public void setCurrentPaymentImage(@DrawableRes int drawableId) {
        mImageView.setImageResource(drawableId);
    }

    public void setCurrentPaymentInfo(String info) {
        mTextViewInfor.setText(info);
    }
}
