/*
 * Connects SolverBotActivity to its content view. It fills the toolbar, web view, progress bar,
 * mood row, description field and ask button fields, and attaches a debounced click listener that
 * calls onAskClicked. The ask button is found once and serves as both the typed field and the
 * click target. unbind nulls all six fields and removes the listener, and may run only once.
 */
package co.oblemex.android.screens.ask.solver_bot;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;
import co.oblemex.android.views.ButtonProgressBar;

public class SolverBotActivity_ViewBinding implements Unbinder {
    public SolverBotActivity target;

    /**
     * Kept as a plain View so unbind can detach the click listener.
     */
    public View askButtonView;

    public SolverBotActivity_ViewBinding(final SolverBotActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.latexWebview = Utils.findRequiredViewAsType(source, R.id.latex_webview, "field 'latexWebview'", WebView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.mindsetsLayout = Utils.findRequiredViewAsType(source, R.id.mindsets_layout, "field 'mindsetsLayout'", LinearLayout.class);
        target.descriptionEditText = Utils.findRequiredViewAsType(source, R.id.description_edit_text, "field 'descriptionEditText'", EditText.class);
        View view;
        // Found as a plain View, then cast into the field. The cast fails if the layout's btn_ask
        // is not a ButtonProgressBar.
        view = Utils.findRequiredView(source, R.id.btn_ask, "field 'askButton' and method 'onAskClicked'");
        target.askButton = Utils.castView(view, R.id.btn_ask, "field 'askButton'", ButtonProgressBar.class);
        this.askButtonView = view;
        // Debouncing drops a second tap in quick succession, so one double tap opens only one
        // confirmation dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAskClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SolverBotActivity target = this.target;
        // Repeated unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.latexWebview = null;
        target.progressBar = null;
        target.mindsetsLayout = null;
        target.descriptionEditText = null;
        // Nulling the fields stops the activity from holding views after teardown.
        target.askButton = null;

        this.askButtonView.setOnClickListener(null);
        this.askButtonView = null;
    }
}
