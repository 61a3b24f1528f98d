/*
 * Shows one course as a selectable list row. bind stores the course and its selected flag, sets
 * the name and repaints. A tap on the row flips the flag, reports the course to the listener and
 * repaints. The row's colours depend only on the selected flag, so any code that changes that flag
 * directly should call updateColors afterwards.
 */
package co.oblemex.android.screens.nuf.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.oblemex.android.R;

import gotit.BaseViewHolder;
import gotit.CourseItem;

public class CourseViewHolder extends BaseViewHolder {

  @BindView(R.id.item_course_name) public TextView mTextNameCourse;

  public CourseItem course;
  public CourseSelectListener listener;
  public boolean selected;

  public interface CourseSelectListener {
    void onCourseSelected(CourseItem course);
  }

  public CourseViewHolder(LayoutInflater inflater, ViewGroup parent) {
    super(R.layout.item_course_modal, inflater, parent);
    ButterKnife.bind(this, itemView);

    itemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Taps do nothing until setListener has been called, so the flag never flips on a row
        // without a listener; the flag is flipped before the listener runs.
        if (listener != null) {
          selected = !selected;
          listener.onCourseSelected(course);
          updateColors();
        }
      }
    });
  }

  /**
   * Both branches set the background and the text colour, so a reused row never keeps the colours
   * of its previous state.
   */
  public final void updateColors() {
    if (selected) {
      itemView.setBackgroundColor(getContext().getResources().getColor(R.color.purple_cabbage));
      mTextNameCourse.setTextColor(android.graphics.Color.WHITE);
    } else {
      itemView.setBackgroundColor(android.graphics.Color.WHITE);
      mTextNameCourse.setTextColor(android.graphics.Color.BLACK);
    }
  }

  public void bind(CourseItem item, boolean selected) {
    this.selected = selected;
    this.course = item;
    mTextNameCourse.setText(course.name);
    updateColors();
  }

  public void setListener(CourseSelectListener listener) {
    this.listener = listener;
  }

}
