/*
 * Fixes the grid list settings for subclasses: no overlay or header view, an empty section
 * binding, zero item spacing and the frag_grid_layout layout. The column count is recomputed on
 * each call by DisplayUtils from the host activity.
 */
package co.oblemex.android.screens.a_base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import co.oblemex.android.R;

import com.galrilin.baseui.listfragment.BaseMVPGridFragment;

import gotit.Section;
import gotit.DisplayUtils;

public abstract class BaseItemListFragment extends BaseMVPGridFragment {

    @Override
    public View createOverlayView(FrameLayout frameLayout) {
        return null;
    }

    @Override
    public void bindSection(Section catalogSection) {

    }

    @Override
    public View createHeaderView(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public int getSpanCount() {
        return DisplayUtils.calculateSpanCount(getActivity());
    }

    @Override
    public int getItemSpacing() {
        return 0;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.frag_grid_layout;
    }
}
