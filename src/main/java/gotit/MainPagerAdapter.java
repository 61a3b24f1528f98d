/*
 * Supplies the four main tabs to a FragmentPagerAdapter. Position 2 holds one of two fragments,
 * chosen by showAcademy. getItemId and getItemPosition work together so that setShowAcademy
 * followed by refresh swaps that fragment. Without refresh the old fragment stays on screen.
 */
package gotit;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import co.oblemex.android.screens.main.academy.AcademyEmptyFragment;
import co.oblemex.android.screens.main.home.HomeFragment;
import co.oblemex.android.screens.main.quiz.QuizFragment;

/**
 * The main screen's four tabs: home, quiz, academy and store. The academy tab holds the academy
 * domains when it is shown, else the page that leads to the store; refresh() rebuilds that tab.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    /**
     * The only position whose content can change.
     */
    public static final int ACADEMY = 2;
    private boolean showAcademy;

    public MainPagerAdapter(FragmentManager fragmentManager, boolean showAcademy) {
        super(fragmentManager);
        this.showAcademy = showAcademy;
    }

    /**
     * Takes effect only after refresh(); by itself it changes nothing on screen.
     */
    public void setShowAcademy(boolean showAcademy) {
        this.showAcademy = showAcademy;
    }

    public void refresh() {
        // The pager asks getItemPosition about each live fragment; whichever no longer fits
        // returns POSITION_NONE, is removed, and getItem builds the new one.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new HomeFragment();
            case 1:
                return new QuizFragment();
            case ACADEMY:
                return showAcademy ? new LiveFeedFragment(0, AcademyLevel.DOMAIN) : new AcademyEmptyFragment();
            // Position 3, the last of getCount's four.
            default:
                return new StaticStoreFragment();
        }
    }

    /** The academy tab's two contents have their own ids, so the fragment is replaced on a change. */
    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter finds a fragment it already made by this id, so the empty page
        // takes id 4 (getCount) and the academy page keeps 2. Example: after setShowAcademy(true)
        // and refresh, position 2 asks for id 2, finds no AcademyEmptyFragment under it, and makes
        // a new LiveFeedFragment.
        return position == ACADEMY && !showAcademy ? getCount() : position;
    }

    @Override
    public int getItemPosition(@NonNull Object item) {
        if (item instanceof LiveFeedFragment) {
            // A LiveFeedFragment is treated as the academy tab, so LiveFeedFragment must not
            // appear at another position.
            return showAcademy ? ACADEMY : POSITION_NONE;
        }
        if (item instanceof AcademyEmptyFragment) {
            return showAcademy ? POSITION_NONE : ACADEMY;
        }
        // The other tabs never change, so the pager keeps them.
        return POSITION_UNCHANGED;
    }

    @Override
    public int getCount() {
        return 4;
    }
}
