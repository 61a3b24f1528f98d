/*
 * Binds the activity's fields to views found by id in a source view. Each lookup is a required
 * one, so a missing or mistyped view fails while binding. It routes clicks on the ask button to
 * onAskClicked through a debouncing listener. unbind clears every bound field and the click
 * listener, and it may be called only once per binding.
 */
package co.oblemex.android.screens.ask.concept_clinic;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;
import co.oblemex.android.views.ButtonProgressBar;

public class AskConceptClinicProblemActivity_ViewBinding implements Unbinder {
	/**
	 * Cleared by unbind; null marks bindings that are already released.
	 */
	public AskConceptClinicProblemActivity target;

	/**
	 * Holds the ask button so unbind can detach its click listener.
	 */
	public View view;

	public AskConceptClinicProblemActivity_ViewBinding(final AskConceptClinicProblemActivity target, View source) {
		this.target = target;

		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
		target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", FrameLayout.class);
		target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoadingView'", ProgressBar.class);
		target.mSubjectContainer = Utils.findRequiredViewAsType(source, R.id.subject_container_spinner, "field 'mSubjectContainer'", LinearLayout.class);
		target.mSubjectSpinner = Utils.findRequiredViewAsType(source, R.id.subject_spinner, "field 'mSubjectSpinner'", Spinner.class);
		target.mUnitContainer = Utils.findRequiredViewAsType(source, R.id.unit_container_spinner, "field 'mUnitContainer'", LinearLayout.class);
		target.mUnitSpinner = Utils.findRequiredViewAsType(source, R.id.unit_spinner, "field 'mUnitSpinner'", Spinner.class);
		target.mConceptContainer = Utils.findRequiredViewAsType(source, R.id.concept_container_spinner, "field 'mConceptContainer'", LinearLayout.class);
		target.mConceptSpinner = Utils.findRequiredViewAsType(source, R.id.concept_spinner, "field 'mConceptSpinner'", Spinner.class);
		// A single lookup serves both the button field and its click handler, so the cast and the
		// listener target the same view.
		view = Utils.findRequiredView(source, R.id.btn_ask, "field 'mAskExpert' and method 'onAskClicked'");
		target.mAskExpert = Utils.castView(view, R.id.btn_ask, "field 'mAskExpert'", ButtonProgressBar.class);
		// ButterKnife's debouncing listener drops rapid repeat clicks, so a quick double tap
		// cannot start two allowance checks.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onAskClicked();
			}
		});
	}

	@Override
	public void unbind() {
		AskConceptClinicProblemActivity target = this.target;
		// A second unbind fails fast here rather than clearing fields twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mToolbar = null;
		target.mContentLayout = null;
		target.mLoadingView = null;
		target.mSubjectContainer = null;
		target.mSubjectSpinner = null;
		target.mUnitContainer = null;
		target.mUnitSpinner = null;
		target.mConceptContainer = null;
		target.mConceptSpinner = null;
		target.mAskExpert = null;

		// Detaching the listener removes the button's reference to the activity through the click
		// callback.
		view.setOnClickListener(null);
		view = null;
	}
}
