/*
 * Shows the courses from a CourseModalConfig and tracks the user's picks. Each holder's listener
 * toggles its course in selected, binding reads that list to mark rows, and getSelectedCourses
 * hands out a copy.
 */
package gotit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import co.oblemex.android.screens.nuf.adapter.CourseViewHolder;

import java.util.ArrayList;
import java.util.List;

/** The courses of the course picker; taps select and unselect them. */
public class CourseAdapter extends RecyclerView.Adapter<CourseViewHolder> {
    private final LayoutInflater inflater;
    private final List<CourseItem> courses;
    private final List<CourseItem> selected = new ArrayList<>();

    public CourseAdapter(Context context, CourseModalConfig config) {
        inflater = LayoutInflater.from(context);
        // A null config or course list gives an empty picker; otherwise the config's list is used
        // as given.
        courses = config == null || config.courses == null ? new ArrayList<>() : config.courses;
    }

    public List<CourseItem> getSelectedCourses() {
        // Returns a copy, so callers cannot change the adapter's selection.
        return new ArrayList<>(selected);
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CourseViewHolder holder = new CourseViewHolder(inflater, parent);
        holder.listener = course -> {
            // remove returns false when the course is absent, so one call toggles it. Matching
            // uses equals, which CourseItem does not override, so courses are matched by instance.
            if (!selected.remove(course)) {
                selected.add(course);
            }
        };
        return holder;
    }

    @Override
    public void onBindViewHolder(CourseViewHolder holder, int position) {
        CourseItem course = courses.get(position);
        holder.bind(course, selected.contains(course));
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }
}
