/*
 * Recycler adapter that shows a list of PesItem entries as images, inflating one item_pes layout
 * per entry. setItems replaces the whole list and requests a full redraw. onBindViewHolder loads
 * each item's image URL into the holder's image, showing the default no-image drawable while
 * loading and on failure. getItem lets callers read the item at a position.
 */
package co.oblemex.android.screens.ask.camera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.oblemex.android.R;

import com.makeramen.roundedimageview.RoundedImageView;

import gotit.ImageLoader;
import gotit.ImageRequest;
import gotit.PesItem;

import java.util.ArrayList;
import java.util.List;

public class PESListAdapter extends RecyclerView.Adapter<PESListAdapter.ItemHolder> {

	public LayoutInflater inflater;

	public List<PesItem> items;

	public PESListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		items = new ArrayList<>();
	}

	/**
	 * The given list is stored as is, not copied. newItems must not be null, because getItemCount
	 * calls size on it.
	 */
	public void setItems(List<PesItem> newItems) {
		items = newItems;
		notifyDataSetChanged();
	}

	@Override public int getItemCount() {
		return items.size();
	}

	@Override public PESListAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated with attachToRoot false, because the RecyclerView attaches item views itself.
		return new ItemHolder(inflater.inflate(R.layout.item_pes, parent, false));
	}

	@Override public void onBindViewHolder(PESListAdapter.ItemHolder holder, int position) {
		PesItem item = items.get(position);
		ImageRequest request = ImageLoader.with(holder.itemView.getContext())
		                                  .load(item.getImageUrl())
		                                  .build();
		request.placeholder(R.drawable.vector_default_no_image);
		request.error(R.drawable.vector_default_no_image);
		request.into(holder.image);
	}

	public PesItem getItem(int position) {
		// Positions past the end return null: with 3 items, positions 0 to 2 return items and
		// position 3 returns null.
		if (position > items.size() - 1) {
			return null;
		}
		return items.get(position);
	}

	public static class ItemHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.image) public RoundedImageView image;

		public ItemHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
