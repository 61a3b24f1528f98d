/*
 * Holds one subject card in a catalog list. bind stores the subject, shows its name, and hands its
 * image URL and the image view to bml. A click on the card passes the stored subject to the
 * listener set on the holder.
 */
package co.oblemex.android.screens.main.academy.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.oblemex.android.R;

import gotit.BotSubjectItemListener;
import gotit.CatalogItemHolder;
import gotit.Subject;
import gotit.bml;

public class BotSubjectItemHolder extends CatalogItemHolder<BotSubjectItemListener>
{
    @BindView(R.id.container) View  mCardView;
    @BindView(R.id.image) ImageView mImageView;
    @BindView(R.id.subject) TextView mTextView;

    private Subject subject;

    public BotSubjectItemHolder(View itemView)
    {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The views must be bound before the click listener is attached, because mCardView is set
        // only by ButterKnife.bind.
        mCardView.setOnClickListener(view -> onCardClicked(this, view));
    }

    @Override
    public void bind(Object data, boolean isSelected, boolean toggleMode)
    {
        Context context = itemView.getContext();

        this.subject = (Subject) data;
        mTextView.setText(subject.getName());
        bml.b(context)
                .a(subject.getImageUrl())
                .a(mImageView);
    }

    public static void onCardClicked(BotSubjectItemHolder holder, View view)
    {
        // With no listener the click is ignored. Before the first bind, the subject passed would
        // be null.
        if (holder.getListener() != null)
        {
            holder.getListener().onSubjectClicked(holder.subject);
        }
    }
}
