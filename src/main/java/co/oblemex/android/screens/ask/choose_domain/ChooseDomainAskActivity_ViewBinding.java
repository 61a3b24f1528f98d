/*
 * Connects ChooseDomainAskActivity to its layout. It finds the toolbar and both domain buttons in
 * the given root view and stores the toolbar on the activity. Button clicks reach the activity's
 * handlers through debouncing listeners. unbind undoes all of this and may run only once.
 */
package co.oblemex.android.screens.ask.choose_domain;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class ChooseDomainAskActivity_ViewBinding implements Unbinder {
  public ChooseDomainAskActivity target;

  public View domainScienceButton;
  public View domainWritingButton;

  public ChooseDomainAskActivity_ViewBinding(final ChooseDomainAskActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Each required lookup throws if the id is missing from the layout. The button is kept in a
    // field so unbind can detach its listener later.
    view = Utils.findRequiredView(source, R.id.domain_science_button, "method 'onDomainScienceClicked'");
    domainScienceButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDomainScienceClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.domain_writing_button, "method 'onDomainWritingClicked'");
    domainWritingButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDomainWritingClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChooseDomainAskActivity target = this.target;
    // Clearing target on the first call makes any second unbind throw instead of repeating the
    // cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;

    domainScienceButton.setOnClickListener(null);
    domainScienceButton = null;
    domainWritingButton.setOnClickListener(null);
    domainWritingButton = null;
  }
}
