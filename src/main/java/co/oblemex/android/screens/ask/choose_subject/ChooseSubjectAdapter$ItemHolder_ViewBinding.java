/*
 * Fills a ChooseSubjectAdapter.ItemHolder's card, icon, title and badge fields from its row view,
 * and clears them all on unbind. A missing id makes the constructor throw. unbind may be called
 * only once.
 */
package co.oblemex.android.screens.ask.choose_subject;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class ChooseSubjectAdapter$ItemHolder_ViewBinding implements Unbinder {
  public ChooseSubjectAdapter.ItemHolder target;

  public ChooseSubjectAdapter$ItemHolder_ViewBinding(ChooseSubjectAdapter.ItemHolder target,
      View source) {
    this.target = target;

    // There is no type check here, because mCardView is declared as a plain View; the other three
    // lookups also check the class.
    target.mCardView = Utils.findRequiredView(source, R.id.container, "field 'mCardView'");
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.subject, "field 'mTextView'", TextView.class);
    target.mBadge = Utils.findRequiredViewAsType(source, R.id.badge, "field 'mBadge'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChooseSubjectAdapter.ItemHolder target = this.target;
    // A second unbind call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCardView = null;
    target.mImageView = null;
    target.mTextView = null;
    target.mBadge = null;
  }
}
