/*
 * Adds a right gap after every item but the last, working out the position and the item count on
 * each layout pass.
 */
package gotit;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Spacing between the items of a horizontal list: 8dp after each item but the last. */
public class ListItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // This can be RecyclerView.NO_POSITION (-1) for a view being removed; -1 is below count -
        // 1 whenever there is at least one item, so such a view still gets the gap.
        int position = parent.getChildAdapterPosition(view);
        // A detached adapter counts as empty, and then no item gets a gap.
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // Example: with 3 items at density 2.0, positions 0 and 1 get a right gap of 16 px and
        // position 2 gets 0.
        outRect.right = position < count - 1 ? (int) (8 * view.getResources().getDisplayMetrics().density) : 0;
    }
}
