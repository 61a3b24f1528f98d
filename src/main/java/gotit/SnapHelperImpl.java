/*
 * Snaps a RecyclerView so that the child nearest the container's center ends up centered. A
 * per-axis OrientationHelper is cached and rebuilt whenever the layout manager changes.
 * findSnapView and findTargetSnapPosition prefer the vertical axis when both axes scroll, while
 * calculateDistanceToFinalSnap measures both axes. A fling picks the nearest child ahead of or
 * behind the center according to its direction. The scroller this class creates caps each scroll
 * time at 100 ms and reuses the same center distance for its final snap.
 */
package gotit;

import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SnapHelperImpl extends SnapHelperBase {
    /**
     * Cached helpers; each getter rebuilds its own helper when it is absent or bound to a
     * different layout manager.
     */
    public OrientationHelper verticalHelper;
    public OrientationHelper horizontalHelper;

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        // Index 0 holds the x offset and index 1 the y offset, and an axis that cannot scroll gets
        // 0.
        int[] distances = new int[2];
        if(layoutManager.canScrollHorizontally()) {
            distances[0] = this.distanceToCenter(layoutManager, targetView, this.getHorizontalHelper(layoutManager));
        } else {
            distances[0] = 0;
        }

        if(layoutManager.canScrollVertically()) {
            distances[1] = this.distanceToCenter(layoutManager, targetView, this.getVerticalHelper(layoutManager));
        } else {
            distances[1] = 0;
        }

        return distances;
    }

    @Override
    public LinearSmoothScroller createScroller(RecyclerView.LayoutManager layoutManager) {
        // Returns null when the layout manager cannot report scroll vectors; otherwise it returns
        // a scroller tuned by the overrides below.
        return !(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)?null:new LinearSmoothScroller(this.recyclerView.getContext()) {
            @Override
            public void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
                // Computes the remaining offset with the RecyclerView's current layout manager,
                // not the one that was passed to createScroller.
                int[] distances = SnapHelperImpl.this.calculateDistanceToFinalSnap(SnapHelperImpl.this.recyclerView.getLayoutManager(), targetView);
                int dx = distances[0];
                int dy = distances[1];
                // The deceleration time follows the larger of the two absolute offsets, and a time
                // of zero leaves the action unchanged.
                int time = this.calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                if(time > 0) {
                    action.update(dx, dy, time, this.decelerateInterpolator);
                }

            }

            @Override
            public int calculateTimeForScrolling(int distance) {
                // Caps the scroll time at 100 ms however long the distance is.
                return Math.min(100, super.calculateTimeForScrolling(distance));
            }

            @Override
            public float calculateSpeedPerPixel(DisplayMetrics metrics) {
                // Speed scales with screen density; at 400 dpi each pixel takes 100 / 400 = 0.25
                // ms.
                return 100F/ metrics.densityDpi;
            }

        };
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // The vertical axis wins when both axes scroll, and the result is null when neither does.
        if(layoutManager.canScrollVertically()) {
            return this.findCenterView(layoutManager, this.getVerticalHelper(layoutManager));
        } else {
            return layoutManager.canScrollHorizontally()?this.findCenterView(layoutManager, this.getHorizontalHelper(layoutManager)):null;
        }
    }

    public final OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if(this.horizontalHelper == null || this.horizontalHelper.layoutManager != layoutManager) {
            this.horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }

        return this.horizontalHelper;
    }

    /**
     * Uses the same axis preference as findSnapView, so target search and snap-view lookup measure
     * along one axis.
     */
    public final OrientationHelper getActiveHelper(RecyclerView.LayoutManager layoutManager) {
        if(layoutManager.canScrollVertically()) {
            return this.getVerticalHelper(layoutManager);
        } else {
            return layoutManager.canScrollHorizontally()?this.getHorizontalHelper(layoutManager):null;
        }
    }

    public final OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if(this.verticalHelper == null || this.verticalHelper.layoutManager != layoutManager) {
            this.verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }

        return this.verticalHelper;
    }

    public final boolean isReverseLayout(RecyclerView.LayoutManager layoutManager) {
        // Asks for the scroll vector toward the last item; a negative x or y means positions grow
        // toward the start, so the layout counts as reversed. Without a vector provider or a
        // vector, the result is false.
        int itemCount = layoutManager.getItemCount();
        if(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider) {
            PointF vector = ((RecyclerView.SmoothScroller.ScrollVectorProvider)layoutManager).computeScrollVectorForPosition(itemCount - 1);
            if(vector != null) {
                return vector.x < 0.0F || vector.y < 0.0F;
            }
        }

        return false;
    }

    public final boolean isForwardFling(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // When horizontal scrolling is possible, only velocityX counts; otherwise only velocityY
        // counts. A velocity of zero counts as backward.
        return layoutManager.canScrollHorizontally()?velocityX > 0:velocityY > 0;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int itemCount = layoutManager.getItemCount();
        if(itemCount == 0) {
            return -1;
        } else {
            OrientationHelper helper = this.getActiveHelper(layoutManager);
            if(helper == null) {
                return -1;
            } else {
                View closestAfter = null;
                View closestBefore = null;
                // The sentinels let the first qualifying child win, and a child exactly at the
                // center (distance 0) qualifies as both the closest before and the closest after.
                int distanceBefore = Integer.MIN_VALUE;
                int distanceAfter = Integer.MAX_VALUE;
                int childCount = layoutManager.getChildCount();

                for(int index = 0; index < childCount; ++index) {
                    View child = layoutManager.getChildAt(index);
                    if(child != null) {
                        int distance = this.distanceToCenter(layoutManager, child, helper);
                        if(distance <= 0 && distance > distanceBefore) {
                            closestBefore = child;
                            distanceBefore = distance;
                        }

                        if(distance >= 0 && distance < distanceAfter) {
                            closestAfter = child;
                            distanceAfter = distance;
                        }
                    }
                }

                // A forward fling takes the nearest child at or past the center, and a backward
                // fling takes the nearest child at or before it.
                boolean forward = this.isForwardFling(layoutManager, velocityX, velocityY);
                if(forward && closestAfter != null) {
                    return layoutManager.getPosition(closestAfter);
                } else if(!forward && closestBefore != null) {
                    return layoutManager.getPosition(closestBefore);
                } else {
                    // With no child on the fling side, the target steps one position from the
                    // nearest child on the other side, and the step flips for reversed layouts.
                    // Example: a forward fling in a normal layout with the closest child before
                    // the center at position 7 gives 8, which is kept only if it is below
                    // itemCount, and otherwise -1.
                    View fallback = forward?closestBefore:closestAfter;
                    if(fallback == null) {
                        return -1;
                    } else {
                        int position = layoutManager.getPosition(fallback);
                        int step = this.isReverseLayout(layoutManager)?(forward?-1:1):(forward?1:-1);
                        int target = position + step;
                        return target >= 0 && target < itemCount?target:-1;

                    }
                }
            }
        }
    }

    public final int distanceToCenter(RecyclerView.LayoutManager layoutManager, View targetView, OrientationHelper helper) {
        // Example: a child starting at 100 with size 200 has its center at 200; with padding 0 and
        // total space 600 the container's center is 300, so the result is -100, and a negative
        // value means the child's center lies before the container's.
        int childCenter = helper.getDecoratedStart(targetView) + helper.getDecoratedMeasurement(targetView) / 2;
        int containerCenter = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        return childCenter - containerCenter;
    }

    public final View findCenterView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        int childCount = layoutManager.getChildCount();
        if(childCount == 0) {
            return null;
        } else {
            View closestChild = null;
            // Applies the same center rule as distanceToCenter, taken as an absolute value; ties
            // keep the earlier child because the comparison is strict.
            int center = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
            int absClosest = Integer.MAX_VALUE;

            for(int index = 0; index < childCount; ++index) {
                View child = layoutManager.getChildAt(index);
                int absDistance = Math.abs(helper.getDecoratedStart(child) + helper.getDecoratedMeasurement(child) / 2 - center);
                if(absDistance < absClosest) {
                    absClosest = absDistance;
                    closestChild = child;
                }
            }

            return closestChild;
        }
    }
}
