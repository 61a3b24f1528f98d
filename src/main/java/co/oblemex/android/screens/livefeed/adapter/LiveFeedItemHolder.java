/*
 * Fills one live-feed row from a Question and reports row taps to the presenter. bind stores the
 * question in item, which both the tap listener and the image callback read later, so each sees
 * whatever question the recycled row shows now. Rows without an attachment URL show the default
 * icon centered; others load the photo asynchronously, cropping it on success and centering the
 * placeholder on failure.
 */
package co.oblemex.android.screens.livefeed.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.oblemex.android.R;

import gotit.BaseItemHolder;
import gotit.ImageDrawable;
import gotit.ImageLoader;
import gotit.ImageRequest2;
import gotit.ImageRequestListener;
import gotit.ImageTarget;
import gotit.LiveFeedListener;
import gotit.Question;
import gotit.ResourceUtils;
import gotit.StringUtils;

public class LiveFeedItemHolder extends BaseItemHolder<LiveFeedListener> {

    @BindView(R.id.image)
    public ImageView mImageView;

    @BindView(R.id.progress_status)
    public TextView mStatus;

    @BindView(R.id.subject)
    public TextView mSubject;

    @BindView(R.id.description)
    public TextView mDescription;

    public Question item;

    public LiveFeedItemHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);

        // Reads item at tap time, so the question last bound is the one reported; with no
        // presenter attached the tap is dropped.
        view.setOnClickListener(v -> {
            if (getPresenter() != null) {
                getPresenter().onQuestionClicked(item);
            }
        });
    }

    @Override
    public void bind(Object data, boolean selected, boolean checked) {
        Context context = itemView.getContext();
        Question question = (Question) data;
        this.item = question;

        // The label and its color are set for every row, whichever image branch runs.
        mStatus.setText("Featured");
        mSubject.setText(question.getSubject().getTitle());
        mDescription.setText(question.getTitle());

        if(StringUtils.isEmpty(question.getFirstAttachmentUrl())) {
            mImageView.setImageResource(R.drawable.vector_default_no_image);
            // Set explicitly because a recycled row may still carry CENTER_CROP from an earlier
            // photo.
            mImageView.setScaleType(ImageView.ScaleType.CENTER);
        } else {
            ImageRequest2 request = ImageLoader.with(context).load(question.getFirstAttachmentUrl());
            request.setPlaceholder(R.drawable.vector_default_no_image);
            request.setListener(new ImageRequestListener<String, ImageDrawable>() {
                @Override
                public boolean onLoadFailed(Exception e, String model, ImageTarget<ImageDrawable> target,
                        boolean isFirstResourceInSet) {
                    // Centers the placeholder; returning false, unlike the stale case below,
                    // leaves the outcome to the target.
                    mImageView.setScaleType(ImageView.ScaleType.CENTER);
                    return false;
                }

                @Override
                public boolean onResourceReady(ImageDrawable resource, String model, ImageTarget<ImageDrawable> target,
                        boolean isFirstResourceInSet, boolean isFromMemoryCache) {
                    // A photo for a question this holder no longer shows is consumed and not shown.
                    if (item != question) {
                        return true;
                    }
                    mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    return false;
                }

            });
            request.into(mImageView);
        }

        mStatus.setTextColor(ResourceUtils.getColor(context, R.color.purple_cabbage));
    }
}
