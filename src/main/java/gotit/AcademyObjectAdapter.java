/*
 * Shows academy items in a spinner by setting each row's text to the item's title, both in the
 * closed view and in the drop-down list.
 */
package gotit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/** A spinner of academy items, each shown by its title. */
public class AcademyObjectAdapter extends ArrayAdapter<AcademyObject> {

    @SuppressWarnings("unchecked")
    public AcademyObjectAdapter(Context context, int layoutId, List<? extends AcademyObject> items) {
        // The cast lets a list of any AcademyObject subtype be passed where ArrayAdapter needs a
        // List<AcademyObject>.
        super(context, layoutId, (List<AcademyObject>) items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return title(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return title(super.getDropDownView(position, convertView, parent), position);
    }

    /**
     * The row view is cast to TextView, so layoutId must name a layout whose root is a TextView.
     */
    private View title(View view, int position) {
        ((TextView) view).setText(getItem(position).getTitle());
        return view;
    }
}
