package com.philips.respironics.actiwatch.database.aggregators;

import android.content.Context;

import com.philips.respironics.actiwatch.database.IAggregatorListener;
import com.philips.respironics.actiwatch.database.models.DBAggregatedHeartRateInteger;
import com.philips.respironics.actiwatch.database.models.DBAggregatedObservation;
import com.philips.respironics.actiwatch.database.tables.DBHeartRate;

import java.util.List;

/**
 * <h1>DBLowHeartRateAggregator class</h1>
 * This class provides Aggregation implementation for Low heart rate Observation
 *
 */
public class DBLowHeartRateAggregator extends DBBaseHeartRateAggregator {

    /**
     * Constructor for DBLowHeartRateAggregator
     *
     * @param context  Context object
     * @param listener AggregatorListener object
     */
    public DBLowHeartRateAggregator(Context context, IAggregatorListener listener) {
        super(context, listener);
    }

    /**
     * aggregateHeartRate abstract method implementation to generate Aggregated Low a heart rate
     *
     * @param heartRate Heart rate observations
     * @return Aggregated heart rate data
     */
    @Override
    protected DBAggregatedObservation aggregateHeartRate(List<DBHeartRate> heartRate) {

        // The result starts as present by default; only the empty branch clears that flag, so
        // callers must check it before reading the heart rate.
        DBAggregatedHeartRateInteger aggregatedHeartRateData = new DBAggregatedHeartRateInteger();
        int lowHeartRate;

        // if there is no heart rate data for the day mark the aggregated heart rate data has not present
        if (heartRate.size() == 0) {
            // With no readings the heart rate stays at the int default of zero, which must not be
            // read as a real low value.
            aggregatedHeartRateData.setAggregatedValuePresent(false);
        }
        // if there are heart rate data for the day find the low heart rate
        else {

            // Seeding from the first reading rather than a constant keeps any real value eligible
            // as the minimum; the loop revisits it harmlessly.
            lowHeartRate = heartRate.get(0).getHeartRate();
            for (DBHeartRate heartRateData : heartRate) {

                // Strict less-than keeps the earliest of tied minimums, though only the value is
                // stored.
                if (heartRateData.getHeartRate() < lowHeartRate) {
                    lowHeartRate = heartRateData.getHeartRate();
                }

            }

            aggregatedHeartRateData.setHeartRate(lowHeartRate);
        }

        return aggregatedHeartRateData;

    }
}
