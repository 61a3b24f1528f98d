/*
 * Finds the base test-prep screen's RecyclerView by id, checks its type and assigns it to the
 * activity's field. unbind clears the field, and a second unbind throws IllegalStateException.
 */
package co.oblemex.android.screens.testprep.a_base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class BaseTestPrepActivity_ViewBinding implements Unbinder {
	public BaseTestPrepActivity target;

	public BaseTestPrepActivity_ViewBinding(
			BaseTestPrepActivity target, View source) {
		this.target = target;

		target.recyclerOptions = Utils.findRequiredViewAsType(source, R.id.recycler_option, "field 'recyclerOptions'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		BaseTestPrepActivity target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Cleared before the field so that a repeated unbind fails at the null check.
		this.target = null;

		target.recyclerOptions = null;
	}
}
