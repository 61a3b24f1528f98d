/*
 * Gives every list cell the same horizontal inset on both sides, and adds the vertical gap only
 * below the last item.
 */
package gotit;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Fixed gaps around each cell: horizontal on the left and right, vertical at the bottom of the
 * list only.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int horizontal;
    private final int vertical;

    public SpacingDecoration(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view with no adapter position gets -1, which counts as last only when the adapter is
        // empty.
        int position = parent.getChildAdapterPosition(view);
        // With no adapter set the check is false, so no cell gets the bottom gap.
        boolean last = parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1;
        outRect.set(horizontal, 0, horizontal, last ? vertical : 0);
    }
}
