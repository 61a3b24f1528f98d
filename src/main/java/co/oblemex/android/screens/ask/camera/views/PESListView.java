/*
 * Custom layout that holds a horizontal list of PesItem images, backed by PESListAdapter, inside a
 * sliding panel with a view flipper. init inflates layout_pes_list into this view, binds its
 * children, and connects the RecyclerView to the adapter and a horizontal layout manager. setData
 * fills the adapter and getItem reads items back from it. hide slides the panel down and then
 * makes the whole view GONE.
 */
package co.oblemex.android.screens.ask.camera.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;
import co.oblemex.android.screens.ask.camera.PESListAdapter;

import gotit.ListItemDecoration;
import gotit.PesItem;
import gotit.ViewAnimations;

import java.util.List;

public class PESListView extends RelativeLayout {

	@BindView(R.id.content_pes_list) public ViewGroup mPESListLayout;
	@BindView(R.id.recycler_view) public RecyclerView mPESListview;
	@BindView(R.id.view_flipper) public ViewFlipper mPESFlipper;

	public PESListAdapter adapter;
	public LinearLayoutManager layoutManager;

	public PESListView(Context context) {
		this(context, null);
	}

	public PESListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PESListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	/**
	 * Runs from the constructor chain, so every constructor ends with the views bound and the
	 * adapter attached.
	 */
	public final void init(Context context, AttributeSet attrs) {

		inflate(context, R.layout.layout_pes_list, this);
		// Binding must come after inflate, because the bound ids live in the inflated layout.
		ButterKnife.bind(this, this);

		adapter = new PESListAdapter(getContext());
		layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
		mPESListview.setLayoutManager(layoutManager);
		mPESListview.setAdapter(adapter);
		mPESListview.addItemDecoration(new ListItemDecoration());
	}

	public View getLayout() {
		return mPESListLayout;
	}

	/**
	 * Tapping either the background or the cancel image closes the panel.
	 */
	@OnClick({R.id.background_pes_list, R.id.img_cancel})
	public void onPESBackgroundClicked() {
		hide();
	}

	public RecyclerView getListview() {
		return mPESListview;
	}

	public boolean hide() {
		// Returns true when it starts hiding and false when the view is not visible. It passes the
		// slide-down animation to ViewAnimations along with a callback that sets this view GONE.
		if (getVisibility() == VISIBLE) {
			ViewAnimations.startAnimation(mPESListLayout, R.anim.view_slide_down, null,
			                 (Animation deflate) -> setVisibility(GONE), null);
			return true;
		}
		return false;
	}

	public void setData(List<PesItem> data) { adapter.setItems(data); }

	/**
	 * Returns null for a position past the end of the list, as the adapter does.
	 */
	public PesItem getItem(int position) {
		return adapter.getItem(position);
	}

	/**
	 * The position indexes the flipper's children in layout order.
	 */
	public void setDisplayedChild(int position){
		mPESFlipper.setDisplayedChild(position);
	}
}
