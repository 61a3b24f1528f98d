/*
 * Shows a four-page walkthrough that cannot be cancelled, in a ViewPager. Each page pairs a
 * drawable with the string at the same index of solver_bot_walkthrough_texts, and a tab strip
 * marks the current page. The previous, next and skip buttons move the pager or end the
 * walkthrough. Each time a page is selected, updatePageControls works out from its position which
 * buttons show and what the next button says. Ending logs an analytics event and calls the
 * FinishListener, which is left to close the dialog.
 */
package co.oblemex.android.screens.ask.solver_bot;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;

import com.google.android.material.tabs.TabLayout;

import gotit.AnalyticsManager;
import co.oblemex.android.screens.a_base.BaseDialogFragment;

public class SolverBotWalkthroughDialog extends BaseDialogFragment {
	@BindView(R.id.title_text_view)
	TextView titleTextView;
	@BindView(R.id.view_pager)
	ViewPager viewPager;
	@BindView(R.id.tab_layout)
	TabLayout tabLayout;
	@BindView(R.id.btn_previous)
	TextView previousText;
	@BindView(R.id.btn_skip)
	TextView skipText;
	@BindView(R.id.next)
	TextView nextText;

	private FinishListener listener;
	/**
	 * The length of imageIds sets the page count and every bound check, so texts must hold at
	 * least as many entries.
	 */
	private int[] imageIds;
	private String[] texts;

	public static SolverBotWalkthroughDialog newInstance() {
		SolverBotWalkthroughDialog fragment = new SolverBotWalkthroughDialog();
		fragment.setCancelable(false);
		return fragment;
	}

	@OnClick(R.id.btn_skip)
	void onSkipClicked() {
		finishWalkthrough();
	}

	@OnClick(R.id.next)
	void onNextClicked() {
		// With four pages, next on index 2 moves to index 3, and on index 3 it finishes instead of
		// moving.
		if (viewPager.getCurrentItem() < imageIds.length - 1) {
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
		} else {
			finishWalkthrough();
		}
	}

	@OnClick(R.id.btn_previous)
	void onPreviousClicked() {
		// On the first page this does nothing; the button is hidden there anyway.
		if (viewPager.getCurrentItem() > 0) {
			viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Dialog dialog = getDialog();
		if (dialog != null) {
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		View view = inflater.inflate(R.layout.dialog_walkthrough_solver_bot, container, false);
		ButterKnife.bind(this, view);

		tabLayout.setupWithViewPager(viewPager);

		// Assigned before the adapter is set and before updatePageControls runs, since both read
		// it, as does onNextClicked later.
		imageIds = new int[]{R.drawable.ic_solver_bot_walkthrough_1, R.drawable.ic_solver_bot_walkthrough_2,
				R.drawable.ic_solver_bot_walkthrough_3, R.drawable.ic_solver_bot_walkthrough_4};
		texts = getResources().getStringArray(R.array.solver_bot_walkthrough_texts);

		PageAdapter adapter = new PageAdapter(inflater);
		viewPager.setAdapter(adapter);

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				updatePageControls(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// Sets the controls for the first page directly, so they are right before any page change
		// is reported.
		updatePageControls(0);

		AnalyticsManager.getInstance().newEvent("Solver Walkthrough did appear").submit();

		return view;
	}

	public void setListener(FinishListener listener) {
		this.listener = listener;
	}

	private void finishWalkthrough() {
		AnalyticsManager.getInstance().newEvent("Solver Walkthrough did finish").submit();

		if (listener != null) {
			listener.onFinished();
		}
	}

	/**
	 * For four pages: index 0 shows the title and Next, index 1 or 2 shows previous, skip and
	 * Next, and index 3 shows previous and Finish.
	 */
	private void updatePageControls(int position) {
		titleTextView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		previousText.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
		// Skip is only offered on the pages between the first and the last one
		if (position > 0 && position < imageIds.length - 1) {
			skipText.setVisibility(View.VISIBLE);
		} else {
			skipText.setVisibility(View.GONE);
		}

		if (position < imageIds.length - 1) {
			nextText.setText(R.string.all_next);
		} else {
			nextText.setText(R.string.all_finish);
		}
	}

	public interface FinishListener {
		void onFinished();
	}

	private class PageAdapter extends PagerAdapter {
		LayoutInflater inflater;

		PageAdapter(LayoutInflater inflater) {
			this.inflater = inflater;
		}

		@Override
		public int getCount() {
			return imageIds.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so an identity check is
			// enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View itemView = inflater.inflate(R.layout.item_walkthrough_solver_bot, container, false);

			ImageView imageView = itemView.findViewById(R.id.image_view);
			imageView.setImageResource(imageIds[position]);

			TextView textView = itemView.findViewById(R.id.text_view);
			textView.setText(texts[position]);

			container.addView(itemView);

			return itemView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes exactly the view that instantiateItem added and returned as the key.
			container.removeView((View) object);
		}
	}
}
