/*
 * Describes the five dashboard tabs, binding each to a position index, an icon drawable, a label
 * string, the fragment class shown for it and an indicator colour resource, all read back through
 * getters. The position is passed in explicitly instead of coming from declaration order; in the
 * values shown the two match, from ALL at 0 to RESPIRATORY at 4.
 */
package com.philips.respironics.actiwatch.enums;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.fragments.AllFragment;
import com.philips.respironics.actiwatch.fragments.CardioFragment;
import com.philips.respironics.actiwatch.fragments.PhysicalActivityFragment;
import com.philips.respironics.actiwatch.fragments.RespiratoryFragment;
import com.philips.respironics.actiwatch.fragments.SleepFragment;

public enum DashboardTabs {
    ALL(0, R.drawable.icon_all, R.string.ALL_TAB,AllFragment.class,R.color.tab_indicator_all),
    ACTIVITY(1, R.drawable.ic_steps, R.string.ACTIVITY_TAB,PhysicalActivityFragment.class,R.color.tab_indicator_activity),
    CARDIO(2, R.drawable.tab_heart, R.string.CAERDIO_TAB,CardioFragment.class,R.color.tab_indicator_cardio),
    SLEEP(3, R.drawable.tab_sleep, R.string.SLEEP_TAB,SleepFragment.class,R.color.tab_indicator_sleep),
    RESPIRATORY(4, R.drawable.tab_respiratory, R.string.RESPIRATORY_TAB,RespiratoryFragment .class,R.color.tab_indicator_respiratory);

    /**
     * Explicit tab index, so reordering the constants leaves each tab's position unchanged.
     */
    private int mPosition;

    private int mImage;

    private int mText;
    /**
     * Raw Class, not an instance, of the fragment shown for this tab; for example, ALL gives
     * AllFragment.class.
     */
    private Class mFragmentClass;
    private int mIndicatorColor;

    /**
     * The Color parameter receives a colour resource id such as R.color.tab_indicator_all, not a
     * packed ARGB value.
     */
    DashboardTabs(int position, int image, int text, Class aClass, int Color) {
        mPosition = position;
        mImage = image;
        mText = text;
        this.mFragmentClass=aClass;
        mIndicatorColor = Color;
    }

    public int getPosition() {
        return mPosition;
    }

    public int getImage() {
        return mImage;
    }

    public int getText() {
        return mText;
    }

    public Class getFragmentClass() {
        return mFragmentClass;
    }

    public int getIndicatorColor() {
        return mIndicatorColor;
    }
}
