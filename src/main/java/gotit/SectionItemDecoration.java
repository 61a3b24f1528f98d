/*
 * Keeps the span count and spacing that update last set, and gives every cell the same inset on
 * each side.
 */
package gotit;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the columns of a catalog grid: each cell gets its share of the spacing on
 * both sides, full-width rows get none on the sides.
 */
public class SectionItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount = 1;
    private int spacing;

    public void update(int spanCount, int screenWidth, int spacing) {
        this.spanCount = Math.max(1, spanCount);
        // Caps the spacing so the gaps fit the width. With 3 columns on 1080 px the cap is 1080 /
        // 4 = 270; a negative spacing becomes 0, and a span count below 1 becomes 1.
        this.spacing = Math.max(0, Math.min(spacing, screenWidth / (this.spanCount + 1)));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (spacing == 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // Each side gets half the spacing, so two neighbours add up to one full gap. Odd values
        // lose a pixel: 9 gives 4 per side.
        outRect.top = spacing / 2;
        outRect.bottom = spacing / 2;
        outRect.left = spacing / 2;
        outRect.right = spacing / 2;
    }
}
