/*
 * Reports the highest heart rate reading of a day, from the rows that DBBaseHeartRateAggregator
 * supplies.
 */
package com.philips.respironics.actiwatch.database.aggregators;

import android.content.Context;

import com.philips.respironics.actiwatch.database.IAggregatorListener;
import com.philips.respironics.actiwatch.database.models.DBAggregatedHeartRateInteger;
import com.philips.respironics.actiwatch.database.models.DBAggregatedObservation;
import com.philips.respironics.actiwatch.database.tables.DBHeartRate;

import java.util.List;

public class DBHighHeartRateAggregator extends DBBaseHeartRateAggregator
{
    public DBHighHeartRateAggregator(Context context, IAggregatorListener listener)
    {
        super(context, listener);
    }

    @Override
    protected DBAggregatedObservation aggregateHeartRate(List<DBHeartRate> heartRateList)
    {
        DBAggregatedHeartRateInteger dbAggregatedHeartRate = new DBAggregatedHeartRateInteger();

        // A day with no readings is flagged absent.
        if (heartRateList.size() == 0)
            dbAggregatedHeartRate.setAggregatedValuePresent(false);
        else
        {
            // The maximum is seeded from the first reading, so no floor value has to be assumed.
            // The loop checks that first reading again, which changes nothing; for example, 72, 95
            // and 88 yield 95.
            int highestHeartRate = heartRateList.get(0).getHeartRate();
            for (DBHeartRate heartRate : heartRateList)
            {
                if (heartRate.getHeartRate() > highestHeartRate)
                    highestHeartRate = heartRate.getHeartRate();
            }
            dbAggregatedHeartRate.setHeartRate(highestHeartRate);
        }

        return dbAggregatedHeartRate;
    }
}
