package com.philips.respironics.actiwatch.database.aggregators;

import android.content.Context;

import com.philips.respironics.actiwatch.database.IAggregatorListener;
import com.philips.respironics.actiwatch.database.models.DBAggregatedObservation;
import com.philips.respironics.actiwatch.database.models.DBAggregatedSleepData;
import com.philips.respironics.actiwatch.database.tables.DBSleepData;
import com.philips.respironics.actiwatch.utilities.DateUtils;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * <h1>DBSleepDataAggregator</h1>
 * This class provides Aggregation implementation for Sleep data like Sleep efficiency and
 * Sleep Total
 *
 */
public class DBSleepDataAggregator extends DBAggregatorTask {

    /**
     * Constructor for DBSleepDataAggregator
     *
     * @param context  Context object
     * @param listener AggregatorListener object
     */
    public DBSleepDataAggregator(Context context, IAggregatorListener listener) {
        super(context, listener);
    }

    /**
     * aggregate abstract method implementation for sleep data of an actiwatch.
     * date is used to retrieve sleep data of the day
     *
     * @param date date used to aggregate data
     * @return Aggregated Sleep Data
     * @throws SQLException {@link SQLException}
     */
    @Override
    protected DBAggregatedObservation aggregate(Date date) throws SQLException {

        // This is return aggregated sleep data
        DBAggregatedSleepData aggregatedSleepData = new DBAggregatedSleepData();

        // retrieving sleep data of the day from data base
        @SuppressWarnings("unchecked") List<DBSleepData> sleepData = mDatabaseHelper.getDao(DBSleepData
                .class).queryBuilder().where()
                .between("SleepDate", DateUtils
                        .toStartOfDatExcludingExactMidnightMinuteUTC(date), DateUtils.toStartOfNextDayUTC
                        (date)).query();

        // Sleep totals from every row of the day are added, not averaged.
        double totalSleep = 0.0;
        double sleepEfficiency = 0.0;

        // if there is no sleep data for the day,sleep data is marked as not present for the day
        if (sleepData.size() == 0) {
            aggregatedSleepData.setAggregatedValuePresent(false);
        }
        // if there are sleep data for the day check aggregate sleep data of the day
        else {


            for (int sleepItemPosition = 0; sleepItemPosition < sleepData.size(); ++sleepItemPosition) {

                // calculating total sleep
                totalSleep += sleepData.get(sleepItemPosition).getmSleepTotal();

                // calculating average sleep efficiency
                // Running mean: every row weighs the same, 0.8, 0.9, 0.7 give the mean 0.8.
                sleepEfficiency += (sleepData.get(sleepItemPosition).getmSleepEfficiency() - sleepEfficiency) / (sleepItemPosition + 1);
            }

            aggregatedSleepData.setTotalSleep(totalSleep);
            // The setter multiplies by 100, so this ratio is stored as a percentage.
            aggregatedSleepData.setSleepEfficiency(sleepEfficiency);
        }

        return aggregatedSleepData;
    }
}
