/*
 * Derives grid column and row counts from the screen size, the spacing and the cell size, and
 * caches each count separately for orientation 2 and for all other orientations. getItemWidth
 * returns a column count and getItemHeight returns a row count. A cached value is reused only
 * while it is positive, so a computed count of zero or less is recomputed on every call.
 */
package gotit;

public
abstract
class GridSizedFragment extends BaseCatalogFragment {

   /**
    * -1 marks a count that has not been computed yet, and the positive check in the getters treats
    * it as empty.
    */
   public int portraitColumnsCache = -1;
   public int landscapeColumnsCache = -1;
   public int portraitRowsCache = -1;
   public int landscapeRowsCache = -1;

   public final
   int computeColumnCount() {
      int w = DisplayUtils.getScreenWidth(getActivity());
      int gapX = getSpacing();
      // Example: width 1080, spacing 20 and column width 200 give (1080 - 20) / 220 = 4 columns,
      // because integer division drops the remainder.
      int columns = (w - gapX) / (getColumnWidth() + gapX);
      return columns;
   }

   public final
   int computeRowCount() {
      int h = DisplayUtils.getScreenHeight(getActivity());
      int gapX = getSpacing();
      // Adds three rows beyond those that fit; for example, height 1920, row height 300 and
      // spacing 20 give 1920 / 320 + 3 = 9.
      int rows = h / (getRowHeight() + gapX) + 3;
      return rows;
   }

   @Override
   public
   int getItemHeight(int screenOrientation) {
      if (isSpecialType(screenOrientation)) {
         int h = portraitRowsCache;
         if (h > 0) {
            return h;
         }
         portraitRowsCache = computeRowCount();
         return portraitRowsCache;
      } else {
         int h = landscapeRowsCache;
         if (h > 0) {
            return h;
         }
         landscapeRowsCache = computeRowCount();
         return landscapeRowsCache;
      }
   }

   @Override
   public
   int getItemWidth(int screenOrientation) {
      if (isSpecialType(screenOrientation)) {
         int w = portraitColumnsCache;
         if (w > 0) {
            return w;
         }
         portraitColumnsCache = computeColumnCount();
         return portraitColumnsCache;
      } else {
         int w = landscapeColumnsCache;
         if (w > 0) {
            return w;
         }
         landscapeColumnsCache = computeColumnCount();
         return landscapeColumnsCache;
      }
   }

   public
   boolean isSpecialType(int screenOrientation) {
      return screenOrientation == 2;
   }
}
