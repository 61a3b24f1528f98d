/*
 * Finds the splash screen's progress bar and description view by id and assigns them to the
 * activity's fields, failing if either is missing or has the wrong type; unbind nulls them again.
 */
package co.oblemex.android.screens.splash;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class SplashActivity_ViewBinding implements Unbinder {
	public SplashActivity target;

	public SplashActivity_ViewBinding(SplashActivity target, View source) {
		this.target = target;

		target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
		target.mTextDescription = Utils.findRequiredViewAsType(source, R.id.text_description, "field 'mTextDescription'", TextView.class);
	}

	@Override
	public void unbind() {
		SplashActivity target = this.target;
		// The first unbind sets target to null, so a second call ends here with an exception.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.mProgressBar = null;
		target.mTextDescription = null;
	}
}
