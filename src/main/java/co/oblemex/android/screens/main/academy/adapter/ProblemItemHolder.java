/*
 * View holder for a row showing a problem. bind stores the Problem for the click listener and sets
 * the title. It then picks the status label from the status string and chooses a text or an image
 * layout from the content type. When accessibility is on, bind finally builds a content
 * description from the texts it just set, so that step must stay last.
 */
package co.oblemex.android.screens.main.academy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.oblemex.android.R;

import gotit.AccessibilityHelper;
import gotit.BaseItemHolder;
import gotit.ImageLoader;
import gotit.OnProblemClickListener;
import gotit.Problem;
import gotit.ResourceUtils;
import gotit.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ProblemItemHolder extends BaseItemHolder<OnProblemClickListener> {

    @BindView(R.id.img_concept) public ImageView mImageConcept;
    @BindView(R.id.text_description) public TextView mTextDescription;
    @BindView(R.id.text_status) public TextView mTextStatus;
    @BindView(R.id.text_title) public TextView mTextTitle;

    /**
     * Replaced on every bind and read by the click listener.
     */
    public Problem item;

    public ProblemItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener((View v) -> {
            if (getListener() != null) {
                getListener().onProblemClick(item);
            }
        });
    }

    @Override
    public void bind(Object object, boolean isSelected, boolean isMultipleMode) {
        Context context = itemView.getContext();

        item = (Problem) object;

        mTextTitle.setText(item.getTitle());

        // A null or empty status hides the label, and so does "enabled". "started" shows the
        // in-progress string in turquoise blue, and "complete" shows the complete string in
        // purple. Any other non-empty value leaves the label's visibility, text and color as they
        // were.
        if (!TextUtils.isEmpty(item.getStatus())) {
            if (item.getStatus().equals("enabled")) {
                mTextStatus.setVisibility(View.GONE);
            } else if (item.getStatus().equals("started")) {
                mTextStatus.setVisibility(View.VISIBLE);
                mTextStatus.setText(R.string.all_In_progress);
                mTextStatus.setTextColor(ResourceUtils.getColor(context, R.color.turquoise_blue));
            } else if (item.getStatus().equals("complete")){
                mTextStatus.setVisibility(View.VISIBLE);
                mTextStatus.setText(R.string.all_Complete);
                mTextStatus.setTextColor(ResourceUtils.getColor(context, R.color.purple_cabbage));
            }
        } else {
            mTextStatus.setVisibility(View.GONE);
        }

        // A content type of "string", in any case, means the content is the text itself: it is
        // shown as the description with a placeholder image. Otherwise the content is loaded as an
        // image and the description field supplies the text.
        if (item.getContentType().equalsIgnoreCase("string")){
            mTextDescription.setText(item.getContent());
            mImageConcept.setImageResource(R.drawable.vector_default_no_image);
        } else {
            ImageLoader.with(context)
                    .load(item.getContent())
                    .into(mImageConcept);
            mTextDescription.setText(item.getDescription());
        }

        // Setup accessibility description
        if (AccessibilityHelper.getInstance().isEnabled()) {
            // Example: status "started", title "Fractions" and description "Add halves" give those
            // three lines, then the lesson label, joined with newlines. Empty texts are skipped,
            // but the lesson label is always added.
            List<CharSequence> contentList = new ArrayList<>();
            if (!StringUtils.isEmpty(mTextStatus.getText())) contentList.add(mTextStatus.getText());
            if (!StringUtils.isEmpty(mTextTitle.getText()))  contentList.add(mTextTitle.getText());
            if (!StringUtils.isEmpty(mTextDescription.getText())) contentList.add(mTextDescription.getText());
            contentList.add(context.getString(R.string.accessibility_academy_lesson));
            String content = TextUtils.join("\n", contentList);
            itemView.setContentDescription(content);
        }
    }
}
