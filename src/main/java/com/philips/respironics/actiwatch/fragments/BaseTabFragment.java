package com.philips.respironics.actiwatch.fragments;

import androidx.fragment.app.Fragment;

import com.philips.respironics.actiwatch.enums.DashboardTabs;

/**
 * {@link BaseTabFragment} will be used for inflating layout for showing data inside dashboard tabs.
 * Extend Only those Fragments which Need to Place in Dashboard Activity Container
 */
public abstract class BaseTabFragment extends Fragment {
    private boolean mShouldRefresh = true;

    public BaseTabFragment() {
        // The first DashboardTabs entry is the tab whose fragment does not start marked for
        // refresh; every other tab fragment redraws the first time it is selected.
        Class AllFragmentClass = DashboardTabs.values()[0].getFragmentClass();
        mShouldRefresh = this.getClass() != AllFragmentClass;
    }

    /**
     * Redraw views. Only called when this fragment is visible
     */
    public abstract void redrawViews();

    /**
     * Called from Dashboard Container when the data is changed and this fragment need to redraw the screen, so it
     * can update the view to reflect latest data
     */
    public void refreshFragment() {
        // While hidden, only a flag is set; onFragmentSelected redraws once and clears it.
        if (!isMenuVisible()) {
            mShouldRefresh = true;
        } else {
            redrawViews();
        }
    }


    /**
     * Called from Dashboard Container when fragment comes into foreground
     * we need to updates views because in ViewPager no api is called
     */
    public void onFragmentSelected() {
        if (mShouldRefresh) {
            redrawViews();
            mShouldRefresh = false;
        }
    }
}
