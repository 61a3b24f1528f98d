/*
 * Deprecated searchable catalog screen that undoes search state when the options menu is torn down
 * and keeps the search field as wide as the screen after configuration changes.
 */
package com.galrilin.baseui.listfragment;

import android.content.res.Configuration;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import com.galrilin.baseui.view.RecentSearchView;

import gotit.SearchableView;

import java.util.List;

@Deprecated
public abstract class BaseSearchableCatalogFragment extends BaseCatalogFragment implements SearchableView {

    private MenuItem searchMenuItem;
    private List<Boolean> menuItemVisibility;
    private RecentSearchView recentSearchView;
    private String query;

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
        // Skipped once the fragment is detached. The menu passed is null, so saved item visibility
        // is not reapplied on this path.
        if (!isDetached()) {
            clearSearch(null);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (searchMenuItem != null) {
            SearchView searchView = (SearchView) searchMenuItem.getActionView();
            // Uses the width of the new configuration so the search field can span the rotated
            // screen.
            searchView.setMaxWidth(getResources().getDisplayMetrics().widthPixels);
        }
    }

    private void clearSearch(Menu menu) {
        setRefreshEnabled(true);
        // Clears and disables the recent-search view. Subclasses can override this step.
        requestNextPage();
        restoreMenuVisibility(menu);
        query = null;
    }

    protected void requestNextPage() {
        if (recentSearchView != null) {
            recentSearchView.clear();
            recentSearchView.setEnabled(false);
        }
    }

    /**
     * Restores the saved visibility of the menu items.
     */
    protected void restoreMenuVisibility(Menu menu) {
        // Visibility is applied by position, and only when the saved list matches the menu size.
        // Otherwise nothing changes.
        if (menuItemVisibility != null && menu != null && menu.size() == menuItemVisibility.size()) {
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                item.setVisible(menuItemVisibility.get(i));
            }
        }
    }
}
