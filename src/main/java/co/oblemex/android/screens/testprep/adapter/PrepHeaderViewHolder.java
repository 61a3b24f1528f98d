/*
 * Header row of the prep list. The base holder inflates the header layout, ButterKnife binds the
 * subtitle and image views, and bindHeader fills them with text and an image loaded from a URL.
 */
package co.oblemex.android.screens.testprep.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.oblemex.android.R;

import gotit.BaseViewHolder;
import gotit.ImageLoader;

public class PrepHeaderViewHolder extends BaseViewHolder {

	@BindView(R.id.tv_subtitle)
	public TextView mSubTitle;

	@BindView(R.id.img_header)
	public ImageView mImageHeader;

	public PrepHeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
		super(R.layout.item_test_prep_header, inflater, parent);
		ButterKnife.bind(this, itemView);
	}

	/**
	 * Can be called again on a recycled holder; it overwrites the text and starts a new image load
	 * into the same view.
	 */
	public void bindHeader(String subtitleText, String headerImageUrl) {
		mSubTitle.setText(subtitleText);
		ImageLoader.with(getContext())
		               .load(headerImageUrl)
		               .into(mImageHeader);
	}
}
