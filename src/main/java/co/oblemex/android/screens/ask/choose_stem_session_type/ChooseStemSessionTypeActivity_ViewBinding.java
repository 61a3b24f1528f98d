/*
 * Connects ChooseStemSessionTypeActivity to its layout. The constructor looks up the toolbar and
 * the two buttons in the given root view, stores the toolbar in the activity, and gives each
 * button a debounced listener that calls the activity's matching handler. unbind reverses all of
 * this and may be called only once.
 */
package co.oblemex.android.screens.ask.choose_stem_session_type;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class ChooseStemSessionTypeActivity_ViewBinding implements Unbinder {
  public ChooseStemSessionTypeActivity target;

  /**
   * The button views are kept so that unbind can remove the listeners from the same views later.
   */
  public View viewHomeworkHelp;

  public View viewConceptClinic;

  public ChooseStemSessionTypeActivity_ViewBinding(final ChooseStemSessionTypeActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw if the id is missing from source. The
    // quoted text names the field or method in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.homework_help_button, "method 'onHomeworkHelpClicked'");
    viewHomeworkHelp = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a fast double tap normally reaches the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onHomeworkHelpClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.concept_clinic_button, "method 'onConceptClinicClicked'");
    viewConceptClinic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onConceptClinicClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ChooseStemSessionTypeActivity target = this.target;
    // A second call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;

    // Clearing the listeners removes the anonymous classes' references to target, so the buttons
    // no longer hold the activity.
    viewHomeworkHelp.setOnClickListener(null);
    viewHomeworkHelp = null;
    viewConceptClinic.setOnClickListener(null);
    viewConceptClinic = null;
  }
}
