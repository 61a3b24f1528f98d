/*
 * Fills the course holder's name TextView from the row view and clears it again on unbind. Each
 * binding can be unbound only once; a second unbind throws IllegalStateException because target is
 * already null.
 */
package co.oblemex.android.screens.nuf.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class CourseViewHolder_ViewBinding implements Unbinder {
  public CourseViewHolder target;

  public CourseViewHolder_ViewBinding(CourseViewHolder target, View source) {
    this.target = target;

    target.mTextNameCourse = Utils.findRequiredViewAsType(source, R.id.item_course_name, "field 'mTextNameCourse'", TextView.class);
  }

  @Override
  public void unbind() {
    CourseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextNameCourse = null;
  }
}
