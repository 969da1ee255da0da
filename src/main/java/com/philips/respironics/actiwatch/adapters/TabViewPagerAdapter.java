/*
 * Builds one dashboard tab fragment per DashboardTabs constant, in declaration order, by calling
 * that constant's fragment class's no-argument constructor through reflection. The adapter also
 * tracks the fragments the pager currently holds: instantiateItem adds each one and destroyItem
 * removes it. requestRefresh uses that list to call refreshFragment on every live tab.
 */
package com.philips.respironics.actiwatch.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.philips.respironics.actiwatch.enums.DashboardTabs;
import com.philips.respironics.actiwatch.fragments.BaseTabFragment;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class TabViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<BaseTabFragment> mActiveFragments;

    public TabViewPagerAdapter(FragmentManager fm) {
        super(fm);
        mActiveFragments = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        // The position indexes the enum constants directly, so tab order follows their declaration
        // order and matches the count given by getCount.
        DashboardTabs dashboardTab = DashboardTabs.values()[position];
        Class tabFragmentClass = dashboardTab.getFragmentClass();
        try {
            // The class needs an accessible no-argument constructor. If reflection fails, the
            // stack trace is printed and null is returned.
            return (BaseTabFragment) tabFragmentClass.getConstructor().newInstance();
        } catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseTabFragment fragment = (BaseTabFragment) super.instantiateItem(container, position);
        mActiveFragments.add(fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        BaseTabFragment fragment = (BaseTabFragment) object;
        mActiveFragments.remove(fragment);
    }

    @Override
    public int getCount() {
        return DashboardTabs.values().length;
    }

    public void requestRefresh() {
        for (BaseTabFragment fragment : mActiveFragments) {
            fragment.refreshFragment();
        }
    }

    /**
     * The live tracking list is returned, so callers see additions and removals as the pager
     * creates and destroys pages.
     */
    public List<BaseTabFragment> getActiveFragments() {
        return mActiveFragments;
    }
}
