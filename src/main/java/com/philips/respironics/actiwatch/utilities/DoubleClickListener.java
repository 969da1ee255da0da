/*
 * Tells single clicks from double clicks by the time since the last click that is still waiting
 * for its pair. It uses elapsedRealtime, a monotonic clock, so changes to the wall clock cannot
 * create or break a pair.
 */
package com.philips.respironics.actiwatch.utilities;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that tells a single click from two clicks within DOUBLE_CLICK_TIME_DELTA_IN_MILLIS.
 * The first click of a pair is reported as a single click too.
 */
public abstract class DoubleClickListener implements View.OnClickListener {

    private static final long DOUBLE_CLICK_TIME_DELTA_IN_MILLIS = 300;

    /**
     * Time of the last single click; 0 means no click is waiting for its pair.
     */
    private long mLastClickTime = 0;

    @Override
    public void onClick(View v) {
        long clickTime = SystemClock.elapsedRealtime();
        // With the 300 ms window, clicks at 1000 and 1250 form a double click. A second click at
        // 1300 gives 300, which is not below the limit, so it counts as a new single click.
        if (mLastClickTime != 0 && clickTime - mLastClickTime < DOUBLE_CLICK_TIME_DELTA_IN_MILLIS) {
            // The pair is used up, so a third click starts a new one.
            mLastClickTime = 0;
            onDoubleClick(v);
        } else {
            mLastClickTime = clickTime;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);

    public abstract void onDoubleClick(View v);
}
