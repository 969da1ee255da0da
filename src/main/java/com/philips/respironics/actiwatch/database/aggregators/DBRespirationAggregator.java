package com.philips.respironics.actiwatch.database.aggregators;

import android.content.Context;

import com.philips.respironics.actiwatch.database.IAggregatorListener;
import com.philips.respironics.actiwatch.database.models.DBAggregatedObservation;
import com.philips.respironics.actiwatch.database.models.DBAggregatedRespirationRate;
import com.philips.respironics.actiwatch.database.tables.DBRespirationRate;
import com.philips.respironics.actiwatch.utilities.DateUtils;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * <h1>DBRespirationAggregator</h1>
 * This class provides Aggregation implementation for Respiration Observation
 *
 */
public class DBRespirationAggregator extends DBAggregatorTask {

    /**
     * Constructor for DBRespirationAggregator
     *
     * @param context  Context object
     * @param listener AggregatorListener object
     */
    public DBRespirationAggregator(Context context, IAggregatorListener listener) {
        super(context, listener);
    }

    /**
     * aggregate abstract method implementation for respiration rate data of an
     * actiwatch respiration rate
     *
     * @param date date used to aggregate data
     * @return Aggregated Respiration rate
     * @throws SQLException {@link SQLException}
     */
    @Override
    protected DBAggregatedObservation aggregate(Date date) throws SQLException {

        // retrieving respiration rate data of the day from database
        @SuppressWarnings("unchecked") List<DBRespirationRate> respirationRateData = mDatabaseHelper
                .getDao(DBRespirationRate.class).queryBuilder().orderBy("TimeStamp", true).where().between(
                        "TimeStamp", DateUtils.toStartOfDatExcludingExactMidnightMinuteUTC(date), DateUtils
                        .toStartOfNextDayUTC(date)
                ).query();

        // This is return aggregated respiration rate data
        DBAggregatedRespirationRate aggregatedRespirationRate = new DBAggregatedRespirationRate();
        // Holds each row in turn; the min and max references below point at rows, not copied
        // values.
        DBRespirationRate currentRespirationRate;
        DBRespirationRate maxRespirationRate;
        DBRespirationRate minRespirationRate;
        // Running sum of all rates; divided by the row count only after the loop, so an empty day
        // never divides by zero.
        double avgRespirationRate = 0.0;

        // if there is no respiration rate data for the day, respiration rate is marked as
        // not present for the day
        if (respirationRateData.size() == 0) {
            // Min, max and average all stay at their defaults of zero when the day has no data.
            aggregatedRespirationRate.setAggregatedValuePresent(false);
        }
        // if there are respiration rate data for the day check for min max and avg rates
        else {

            // setting the max and min respiration rate to first respiration rate
            maxRespirationRate = respirationRateData.get(0);
            // Both extremes start at the same first row so a single-row day reports min equal to
            // max.
            minRespirationRate = respirationRateData.get(0);

            // checking for min and max respiration rate
            for (int itemPos = 0; itemPos < respirationRateData.size(); ++itemPos) {

                // getting current respiration rate item
                currentRespirationRate = respirationRateData.get(itemPos);

                // updating max respiration rate
                if (currentRespirationRate.getRespirationRateBrpm() > maxRespirationRate
                        .getRespirationRateBrpm()) {

                    maxRespirationRate = currentRespirationRate;
                }

                // updating min respiration rate
                if (currentRespirationRate.getRespirationRateBrpm() < minRespirationRate
                        .getRespirationRateBrpm()) {

                    minRespirationRate = currentRespirationRate;
                }

                // Summed as double so the average keeps its fraction, e.g. rates 12, 13, 14 give
                // 39 / 3 = 13.0 and 12, 13 give 12.5.
                avgRespirationRate += currentRespirationRate.getRespirationRateBrpm();
            }

            // setting values to generated aggregated data
            aggregatedRespirationRate.setMaxRespirationRate(maxRespirationRate.getRespirationRateBrpm());
            aggregatedRespirationRate.setMinRespirationRate(minRespirationRate.getRespirationRateBrpm());
            // The size is never zero here because the empty case took the other branch.
            aggregatedRespirationRate.setAvgRespirationRate(avgRespirationRate / respirationRateData.size());
        }

        return aggregatedRespirationRate;
    }
}
