/*
 * Shows a dialog that cannot be cancelled, listing the titles of an OcrData's options as buttons,
 * and reports either the chosen option or a close to the listener. setOcrData must be called
 * before the view is created, because onCreateView, the adapter's item count and its binding all
 * read ocrData without a null check. Each appearance, dismissal and selection is logged to
 * AnalyticsManager, with the solver session id under solution_card_id.
 */
package co.oblemex.android.screens.ask.solver_bot;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;
import co.oblemex.android.backend.server_api.json.ocr.OcrData;
import co.oblemex.android.backend.server_api.json.ocr.OcrOption;

import gotit.AnalyticsManager;
import gotit.AnalyticsManager.AnalyticsEvent;
import co.oblemex.android.screens.a_base.BaseDialogFragment;
import gotit.BaseViewHolder;

public class SolverBotOptionsDialog extends BaseDialogFragment {
	@BindView(R.id.options_recycler_view)
	RecyclerView recyclerView;

	/**
	 * Receives both the close and the option callbacks; if it is null, clicks only log analytics.
	 */
	private OptionSelectedListener listener;
	private OcrData ocrData;

	public static SolverBotOptionsDialog newInstance() {
		SolverBotOptionsDialog fragment = new SolverBotOptionsDialog();
		// Back presses and outside touches do not dismiss it, so the user leaves only through the
		// close button or an option, and both are passed to the listener.
		fragment.setCancelable(false);
		return fragment;
	}

	/**
	 * Logs the dismissal before notifying the listener; the dialog does not dismiss itself here,
	 * so closing is left to onClose.
	 */
	@OnClick(R.id.close_image_button)
	void onCloseClicked() {
		AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("Solver Expectation Dismissed");
		event.putAttribute("solution_card_id", ocrData.getSolverSessionId());
		event.submit();

		if (listener != null) {
			listener.onClose();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Dialog dialog = getDialog();
		// getDialog returns null when the fragment is not shown as a dialog, so the title feature
		// is requested only when a window exists, and before any content is set.
		if (dialog != null) {
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		View view = inflater.inflate(R.layout.dialog_options_solver_bot, container, false);
		ButterKnife.bind(this, view);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);

		// The adapter reads ocrData at every count and bind, so it always reflects the field's
		// current value rather than a copy.
		OptionAdapter adapter = new OptionAdapter(inflater);
		recyclerView.setAdapter(adapter);

		AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("Solver Expectation did appear");
		event.putAttribute("solution_card_id", ocrData.getSolverSessionId());
		event.submit();

		return view;
	}

	public void setListener(OptionSelectedListener listener) {
		this.listener = listener;
	}

	public void setOcrData(OcrData ocrData) {
		this.ocrData = ocrData;
	}

	public interface OptionSelectedListener extends BaseDialogFragment.CloseListener {
		void onOptionSelected(OcrData ocrData, OcrOption option);
	}

	/**
	 * One button per option; the button is itself the item view, and this adapter is the click
	 * listener shared by all of them.
	 */
	private class OptionAdapter extends RecyclerView.Adapter<BaseViewHolder> implements View.OnClickListener {
		LayoutInflater inflater;

		OptionAdapter(LayoutInflater inflater) {
			this.inflater = inflater;
		}

		@Override
		public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			BaseViewHolder holder = new BaseViewHolder(R.layout.item_option_solver_bot, inflater, parent);
			((Button) holder.itemView).setOnClickListener(this::onClick);
			return holder;
		}

		@Override
		public void onBindViewHolder(BaseViewHolder holder, int position) {
			Button optionView = (Button) holder.itemView;
			// The position is read back in onClick to find the chosen option
			optionView.setTag(position);
			optionView.setText(ocrData.getOptions().get(position).getTitle());
		}

		@Override
		public int getItemCount() {
			return ocrData.getOptions().size();
		}

		@Override
		public void onClick(View v) {
			// Reads back the position tagged in onBindViewHolder, e.g. with options A, B and C,
			// tapping the third button gives tag 2 and passes option C along with the same
			// ocrData.
			int position = (int) v.getTag();
			OcrOption option = ocrData.getOptions().get(position);

			AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("Solver Expectation Selected");
			event.putAttribute("solution_card_id", ocrData.getSolverSessionId());
			event.putAttribute("option_label", option.getTitle());
			event.submit();

			if (listener != null) {
				listener.onOptionSelected(ocrData,
						option);
			}
		}
	}

}
