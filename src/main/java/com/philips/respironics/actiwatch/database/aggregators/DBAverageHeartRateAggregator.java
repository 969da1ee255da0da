/*
 * Averages a day's heart rate readings, using the rows that DBBaseHeartRateAggregator supplies.
 */
package com.philips.respironics.actiwatch.database.aggregators;

import android.content.Context;

import com.philips.respironics.actiwatch.database.IAggregatorListener;
import com.philips.respironics.actiwatch.database.models.DBAggregatedHeartRateDouble;
import com.philips.respironics.actiwatch.database.models.DBAggregatedObservation;
import com.philips.respironics.actiwatch.database.tables.DBHeartRate;

import java.util.List;

public class DBAverageHeartRateAggregator extends DBBaseHeartRateAggregator
{
    public DBAverageHeartRateAggregator(Context context, IAggregatorListener listener)
    {
        super(context, listener);
    }

    @Override
    protected DBAggregatedObservation aggregateHeartRate(List<DBHeartRate> heartRateList)
    {
        DBAggregatedHeartRateDouble dbAggregatedHeartRate = new DBAggregatedHeartRateDouble();
        // An empty list is flagged absent, which also avoids dividing by zero.
        if (heartRateList.size() == 0)
            dbAggregatedHeartRate.setAggregatedValuePresent(false);
        else
        {
            // The sum is held as an int, and the cast to double keeps the fractional mean. For
            // example, 60, 70 and 81 give 211 / 3 = 70.33.
            int sum = 0;
            for (DBHeartRate heartRate : heartRateList)
            {
                sum += heartRate.getHeartRate();
            }
            double average = (double) sum / (double) heartRateList.size();
            dbAggregatedHeartRate.setHeartRate(average);
        }
        return dbAggregatedHeartRate;
    }
}
