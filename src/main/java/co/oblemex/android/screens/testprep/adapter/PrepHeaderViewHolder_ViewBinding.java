/*
 * Finds the header row's subtitle and image views by id and assigns them to the holder. Lookup
 * fails if either is missing or has the wrong type, and unbind nulls both fields, throwing if the
 * bindings were already cleared.
 */
package co.oblemex.android.screens.testprep.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class PrepHeaderViewHolder_ViewBinding implements Unbinder {
	public PrepHeaderViewHolder target;

	public PrepHeaderViewHolder_ViewBinding(
			PrepHeaderViewHolder target, View source) {
		this.target = target;

		target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'mSubTitle'", TextView.class);
		target.mImageHeader = Utils.findRequiredViewAsType(source, R.id.img_header, "field 'mImageHeader'", ImageView.class);
	}

	@Override
	public void unbind() {
		PrepHeaderViewHolder target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Cleared first so that a repeated unbind fails at the null check instead of running
		// twice.
		this.target = null;

		target.mSubTitle = null;
		target.mImageHeader = null;
	}
}
