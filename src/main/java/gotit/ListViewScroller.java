/*
 * Backports ListView scroll checks and scrolling to devices before KitKat, delegating to the
 * platform methods on KitKat and later.
 */
package gotit;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public final class ListViewScroller
{

    public static boolean canScrollListVertically( ListView list, int direction )
    {
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT )
            return list.canScrollList( direction );

        final int itemCount = list.getChildCount();
        if ( itemCount == 0 )
            return false;

        final int firstPosition = list.getFirstVisiblePosition();
        if ( direction > 0 ) // We're going down...
        {
            final int last = list.getChildAt( itemCount - 1 ).getBottom();
            // Down is possible when items lie past the visible ones or the last child extends
            // below the bottom padding; height 800, padding 16, bottom 790 gives true.
            return ( firstPosition + itemCount < list.getCount() ) ||
                    ( last > list.getHeight() - list.getListPaddingBottom() );
        }
        else // We're going up...
        {
            final int first = list.getChildAt( 0 ).getTop();
            return firstPosition > 0 || first < list.getListPaddingTop();
        }
    }

    public static void scrollListByCompat( ListView list, int y )
    {
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT )
        {
            list.scrollListBy( y );
            return;
        }

        final int firstPos = list.getFirstVisiblePosition();
        if ( firstPos == AdapterView.INVALID_POSITION )
            return;

        final View firstView = list.getChildAt( 0 );
        if ( firstView == null )
            return;

        // Reselects the first visible item at its top minus y; top -20 and y 50 give -70,
        // scrolling content up.
        final int newTop = firstView.getTop() - y;
        list.setSelectionFromTop( firstPos, newTop );
    }
}
