/*
 * Renders one question row in the history list and reports taps on the row to the listener. Each
 * bind call casts the data to a Question, keeps it in the item field for the click handler, and
 * fills the status, subject line, title with the relative time, and thumbnail. The status label
 * then picks the status color, and can hide the status or replace the subject text.
 */
package co.oblemex.android.screens.myhistory.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.oblemex.android.R;

import gotit.BaseItemHolder;
import gotit.DateUtils;
import gotit.ImageLoader;
import gotit.ImageRequest2;
import gotit.MyHistoryListener;
import gotit.Question;
import gotit.ResourceUtils;
import gotit.StringUtils;

/**
 * Question Item
 */

public class MyHistoryItemHolder extends BaseItemHolder<MyHistoryListener> {

    /**
     * Set by bind and read by the click listener, so a tap before the first bind passes null to
     * onQuestionClicked.
     */
    public Question item;

    @BindView(R.id.progress_status) public TextView mStatus;

    @BindView(R.id.subject) public TextView mSubject;

    @BindView(R.id.description) public TextView mDescription;

    @BindView(R.id.image) public ImageView mImageView;

    public MyHistoryItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(v -> {
            if (getListener() != null) {
                getListener().onQuestionClicked(item);
            }
        });
    }

    @Override
    public void bind(Object data, boolean isSelected, boolean isLast) {
        Context context = itemView.getContext();
        item = (Question) data;

        //status
        String status = item.getStatusLabel();
        mStatus.setText(status);

        //title
        mSubject.setText(item.getSubject().getTitle() + " - by " + item.getExpertName());

        //description
        String description = item.getTitle();
        mDescription.setText(description);

        //time
        String time = DateUtils.formatTimeAgo(System.currentTimeMillis(), item.updatedTime * 1000L);
        // The timestamp is multiplied by the long 1000L, so the product is a long: 1,700,000,000
        // seconds becomes 1,700,000,000,000 milliseconds without int overflow.
        mDescription.append("\n" + time);

        if (StringUtils.isEmpty(item.getFirstAttachmentUrl())) {
            mImageView.setImageResource(R.drawable.png_question_no_photo);

        } else {
            // The placeholder shows while the image loads, and the error image shows if the load
            // fails, so the row never stays blank.
            ImageRequest2 imageRequest2 = ImageLoader.with(context)
                    .load(item.getFirstAttachmentUrl());

            //add place holder
            imageRequest2.placeholder(R.drawable.png_question_no_photo);

            //error
            imageRequest2.error(R.drawable.png_question_no_photo);

            imageRequest2.into(mImageView);
        }

        // Holders are reused for other rows, so visibility is reset here; otherwise a row that
        // once showed an "Explained" question would keep its status hidden.
        mStatus.setVisibility(View.VISIBLE);
        switch (status) {
            case "Connecting":
                mStatus.setTextColor(ResourceUtils.getColor(context, R.color.yellow_orange));
                // This overwrites the subject and expert line set above, so a "Connecting" row
                // shows only this text.
                mSubject.setText("Expert match in progress...");
                break;

            case "Explained":
                mStatus.setVisibility(View.GONE);
                break;

            case "In Progress":
                mStatus.setTextColor(ResourceUtils.getColor(context, R.color.turquoise_blue));
                break;

            case "Flagged":
                mStatus.setTextColor(ResourceUtils.getColor(context, R.color.color_red));
                break;

            default:
                mStatus.setTextColor(ResourceUtils.getColor(context, R.color.color_black));
                break;
        }
    }
}
