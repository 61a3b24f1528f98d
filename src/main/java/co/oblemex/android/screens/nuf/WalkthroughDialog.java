/*
 * Shows a full-screen, non-cancelable walkthrough of four pages, each an image with a text, in a
 * ViewPager with a TabLayout indicator. onCreateView binds the views and adds side margins on
 * screens 480 pixels wide or less. It then picks the page texts from programInfo's user features
 * and installs the adapter, which builds each page from the shared pageIcons, pageTexts and
 * horizontalMargin fields. goToPage updates the Previous, Skip and Next/Finish buttons whenever a
 * page is selected. Finishing only calls the DismissListener, and nothing in this class dismisses
 * the dialog. programInfo must be set before onCreateView runs, as newInstance does.
 */
package co.oblemex.android.screens.nuf;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;

import com.google.android.material.tabs.TabLayout;

import gotit.FullScreenDialogFragment;
import gotit.AccountUpdate;
import androidx.viewpager.widget.PagerAdapter;

public class WalkthroughDialog extends FullScreenDialogFragment {
    public static final int[] pageIconResIds = {
            R.drawable.ic_walkthrough_1,
            R.drawable.ic_walkthrough_2,
            R.drawable.ic_walkthrough_3,
            R.drawable.ic_walkthrough_4,
    };
    public static final int[] pageTextResIds = {
            R.string.walkthrough_text_1,
            R.string.walkthrough_text_2,
            R.string.walkthrough_text_3,
            R.string.walkthrough_text_4,
    };
    /**
     * Same as pageTextResIds except for the second page's text; used unless the user has the
     * trio_program feature.
     */
    public static final int[] normalUserPageTextResIds = {
            R.string.walkthrough_text_1,
            R.string.normal_user_walkthrough_text_2,
            R.string.walkthrough_text_3,
            R.string.walkthrough_text_4,
    };

    @BindView(R.id.content_layout)
    public FrameLayout contentLayout;

    @BindView(R.id.view_pager)
    public ViewPager viewPager;

    @BindView(R.id.tab_layout)
    public TabLayout tabLayout;

    @BindView(R.id.btn_previous)
    public TextView previousText;

    @BindView(R.id.btn_skip)
    public TextView skipText;

    @BindView(R.id.next)
    public TextView nextText;

    /**
     * The page count comes from this array's length, and pageTexts is read at the same positions,
     * so both arrays must have the same number of entries.
     */
    public int[] pageIcons;

    public int[] pageTexts;

    public AccountUpdate programInfo;

    public DismissListener dismissListener;

    /**
     * Pixel margin applied to each page's image; it stays 0 on wider screens.
     */
    public int horizontalMargin;

    public class WalkthroughPagerAdapter extends PagerAdapter {
        public LayoutInflater inflater;

        public WalkthroughPagerAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public int getCount() {
            return pageIcons.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.item_walkthrough, container, false);
            ImageView imageView = view.findViewById(R.id.image_view);
            imageView.setImageResource(pageIcons[position]);

            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
            // Only a positive margin overrides the image's layout params, so on wider screens the
            // layout's own margins stay.
            if (horizontalMargin > 0) {
                params.setMargins(horizontalMargin, 0, horizontalMargin, 0);
            }

            TextView textView = view.findViewById(R.id.text_view);
            textView.setText(pageTexts[position]);

            // The adapter must add the page to the container itself; destroyItem removes the same
            // view.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_walkthrough, container, false);
        ButterKnife.bind(this, view);

        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // The field outlives the view, so it is reset here; otherwise a view recreated on a wider
        // display would keep the old margin.
        horizontalMargin = 0;
        // For example, a 480-pixel-wide display gets the 16dp spacing on both sides of the content
        // and of each image, while a 481-pixel display gets none.
        if (metrics.widthPixels <= 480) {
            horizontalMargin = resources.getDimensionPixelSize(R.dimen.spacing_dp16);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) contentLayout.getLayoutParams();
            int margin = resources.getDimensionPixelSize(R.dimen.spacing_dp16);
            params.setMargins(margin, 0, margin, 0);
        }

        // The tabs are wired before the adapter exists; setupWithViewPager follows adapter
        // changes, so the tab indicators appear once setAdapter runs.
        tabLayout.setupWithViewPager(viewPager);

        pageIcons = pageIconResIds;
        // A missing programInfo or user falls back to the normal-user texts.
        if (programInfo != null && programInfo.user != null && programInfo.user.hasFeature("trio_program")) {
            pageTexts = pageTextResIds;
        }
        else {
            pageTexts = normalUserPageTextResIds;
        }

        WalkthroughPagerAdapter adapter = new WalkthroughPagerAdapter(inflater);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                goToPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });

        // The pager does not report its initial page through onPageSelected, so the buttons are
        // set for page 0 here.
        goToPage(0);
        
        return view;
    }

    public final void finishWalkthrough() {
        if (dismissListener != null) {
            dismissListener.onFinish();
        }
    }

    public final void goToPage(int index) {
        // With four pages, index 0 hides Previous and Skip and shows Next; indexes 1 and 2 show
        // all three; index 3 shows Previous, hides Skip and turns Next into Finish.
        previousText.setVisibility(index > 0 ? View.VISIBLE : View.GONE);
        // Skip is hidden on the first and the last page
        skipText.setVisibility((index > 0 && index < pageIcons.length - 1) ? View.VISIBLE : View.GONE);

        if (index < pageIcons.length - 1) {
            nextText.setText(R.string.all_next);
        }
        else {
            nextText.setText(R.string.all_finish);
        }
    }

    @OnClick(R.id.btn_previous)
    public void onPreviousClicked() {
        // The guard keeps a tap on page 0 from asking the pager for index -1.
        if (viewPager.getCurrentItem() > 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
        }
    }

    @OnClick(R.id.btn_skip)
    public void onSkipClicked() {
        finishWalkthrough();
    }

    @OnClick(R.id.next)
    public void onNextClicked() {
        // On the last page Next acts as Finish, matching the label that goToPage set.
        if (viewPager.getCurrentItem() < pageIcons.length - 1) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }
        else {
            finishWalkthrough();
        }
    }

    public static WalkthroughDialog newInstance(AccountUpdate programInfo) {
        WalkthroughDialog instance = new WalkthroughDialog();
        instance.setProgramInfo(programInfo);
        // Because the dialog is non-cancelable, back presses and outside taps do not close it.
        instance.setCancelable(false);
        return instance;
    }

    public void setProgramInfo(AccountUpdate programInfo) {
        this.programInfo = programInfo;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Called for Skip and for Next on the last page.
     */
    public interface DismissListener {
        void onFinish();
    }
}
