/*
 * View holder for a row showing an academy object. bind shows the object's name, loads its image
 * only for Subject objects, and remembers the object so the card's click listener can pass it on.
 * The listener is looked up at click time, so one set after construction still receives clicks.
 */
package co.oblemex.android.screens.main.academy.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.oblemex.android.R;

import gotit.AcademyObject;
import gotit.BaseItemHolder;
import gotit.ImageLoader;
import gotit.OnBotObjectClickListener;
import gotit.Subject;

public class BotObjectItemHolder extends BaseItemHolder<OnBotObjectClickListener> {

    @BindView(R.id.container) public View mCardView;

    @BindView(R.id.image) public ImageView mImageView;
    @BindView(R.id.subject) public TextView mTextView;

    /**
     * Replaced on every bind. A click before the first bind passes null.
     */
    public AcademyObject selectedItem;

    public BotObjectItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        mCardView.setOnClickListener((View v) -> {
            if (getListener() != null) {
                getListener().onObjectClick(selectedItem);
            }
        });
    }

    @Override
    public void bind(Object object, boolean isSelected, boolean isMultipleMode) {
        Context context = itemView.getContext();

        selectedItem = (AcademyObject) object;
        mTextView.setText(selectedItem.getName());

        // Visibility is set in both branches, so a holder bound again matches its current object.
        // Non-subject rows use GONE so the empty image takes no space.
        if (selectedItem instanceof Subject) {
            mImageView.setVisibility(View.VISIBLE);
            ImageLoader.with(context)
                    .load(selectedItem.getImageUrl())
                    .into(mImageView);
        } else {
            mImageView.setVisibility(View.GONE);
        }
    }
}
