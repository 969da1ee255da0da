/*
 * Reports the device battery level from preferences. The date is ignored, so every day in the
 * range gets the same persisted value.
 */
package com.philips.respironics.actiwatch.database.aggregators;

import android.content.Context;

import com.philips.respironics.actiwatch.awshinelib.AWPreferenceManager;
import com.philips.respironics.actiwatch.database.IAggregatorListener;
import com.philips.respironics.actiwatch.database.models.DBAggregatedBatteryLevel;
import com.philips.respironics.actiwatch.database.models.DBAggregatedObservation;

import java.sql.SQLException;
import java.util.Date;

public class DBBatteryLevelAggregator extends DBAggregatorTask {
    /**
     * Kept because aggregate needs a Context to build an AWPreferenceManager, and the base class
     * stores only the database helper.
     */
    private Context mContext;

    public DBBatteryLevelAggregator(Context context, IAggregatorListener listener) {
        super(context, listener);
        mContext = context;
    }

    @Override
    protected DBAggregatedObservation aggregate(Date date) throws SQLException {
        DBAggregatedBatteryLevel aggregatedBatteryLevel = new DBAggregatedBatteryLevel();
        // A new manager is built and read for every day, on the worker thread.
        AWPreferenceManager awPreferenceManager = new AWPreferenceManager(mContext);
        aggregatedBatteryLevel.setBatteryLevel(awPreferenceManager.getPersistentBatteryLevel());

        return aggregatedBatteryLevel;
    }
}
