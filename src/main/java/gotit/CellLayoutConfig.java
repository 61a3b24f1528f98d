/*
 * Fixed grid layout of ten columns whose item layout value is 156 for positions 0 through 8 and
 * 155 for every later position.
 */
package gotit;

public final class CellLayoutConfig extends BaseGridLayout {

    public CellLayoutConfig() {
        super(false, 1558, 620, 22, 22, 36, -1, 62);
    }

    @Override
    public int getItemLayout(int position) {
        return position <= 8 ? 156 : 155;
    }

    @Override
    public int getColumnCount() {
        return 10;
    }
}
