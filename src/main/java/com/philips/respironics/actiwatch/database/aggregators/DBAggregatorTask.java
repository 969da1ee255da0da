/*
 * Runs per-day aggregation on an Android AsyncTask. execute takes a start date and an end date,
 * and doInBackground calls the subclass's aggregate once per day on a worker thread. onPostExecute
 * then hands the map of day to result to the listener on the main thread. Subclasses query through
 * mDatabaseHelper, which the constructor obtains.
 */
package com.philips.respironics.actiwatch.database.aggregators;

import android.content.Context;
import android.os.AsyncTask;

import com.philips.respironics.actiwatch.database.DatabaseHelper;
import com.philips.respironics.actiwatch.database.DatabaseHelperProvider;
import com.philips.respironics.actiwatch.database.IAggregatorListener;
import com.philips.respironics.actiwatch.database.models.DBAggregatedObservation;
import com.philips.respironics.actiwatch.utilities.CommonUtils;
import com.philips.respironics.actiwatch.utilities.DateUtils;

import java.sql.SQLException;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class DBAggregatorTask extends AsyncTask<Date, Void, Map<Date, DBAggregatedObservation>>
{
    protected DatabaseHelper mDatabaseHelper;
    private IAggregatorListener mAggregatorListener;

    DBAggregatorTask(Context context, IAggregatorListener aggregatorListener)
    {
        mAggregatorListener = aggregatorListener;
        mDatabaseHelper = DatabaseHelperProvider.getDatabaseHelper(context);
    }

    @Override
    protected Map<Date, DBAggregatedObservation> doInBackground(Date... dates)
    {
        // Callers must pass at least two dates; only the first two are read.
        Date startDate = dates[0];
        Date endDate = dates[1];

        // LinkedHashMap keeps the days in the order they were added, oldest first.
        Map<Date, DBAggregatedObservation> aggregatedResult = new LinkedHashMap<>();
        long totalDays = DateUtils.daysDifferenceBetween(startDate, endDate);
        // The loop includes both ends: if daysDifferenceBetween returns 2, days 0, 1 and 2 after
        // startDate are aggregated.
        for (int index = 0; index < totalDays + 1; index++)
        {
            Date date = DateUtils.getDaysAfterDate(startDate, index);
            try
            {
                aggregatedResult.put(date, aggregate(date));
            } catch (SQLException e)
            {
                e.printStackTrace();
                CommonUtils.logDebug("SQL EXCEPTION DURING AGGREGATION : " + e.getMessage());

            }
        }
        return aggregatedResult;
    }


    @Override
    protected void onPostExecute(Map<Date, DBAggregatedObservation> dbAggregatedObservations)
    {

        // The listener is optional; without one the results are dropped.
        if (mAggregatorListener != null)
            mAggregatorListener.onAggregationCompleted(this, dbAggregatedObservations);
    }

    protected abstract DBAggregatedObservation aggregate(Date date) throws SQLException ;
}
