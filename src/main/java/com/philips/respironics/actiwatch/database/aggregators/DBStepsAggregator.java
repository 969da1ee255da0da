package com.philips.respironics.actiwatch.database.aggregators;

import android.content.Context;

import com.philips.respironics.actiwatch.database.IAggregatorListener;
import com.philips.respironics.actiwatch.database.models.DBAggregatedObservation;
import com.philips.respironics.actiwatch.database.models.DBAggregatedSteps;
import com.philips.respironics.actiwatch.database.tables.DBSteps;
import com.philips.respironics.actiwatch.utilities.DateUtils;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * <h1>DBStepsAggregator</h1>
 * This class provides Aggregation implementation for Steps Observation
 *
 */
public class DBStepsAggregator extends DBAggregatorTask {

    /**
     * Constructor for DBStepsAggregator
     *
     * @param context  Context object
     * @param listener AggregatorListener object
     */
    public DBStepsAggregator(Context context, IAggregatorListener listener) {
        super(context, listener);
    }

    /**
     * aggregate abstract method implementation to calculate aggregated data
     * for a particular day
     *
     * @param date date used to aggregate data
     * @return Aggregated steps
     * @throws SQLException {@link SQLException}
     */
    @Override
    protected DBAggregatedObservation aggregate(Date date) throws SQLException {

        // This is to store aggregated step data
        DBAggregatedSteps aggregatedStepData = new DBAggregatedSteps();

        // retrieve steps data that needs to aggregated from Database
        @SuppressWarnings("unchecked") List<DBSteps> steps = mDatabaseHelper.getDao(DBSteps.class)
                .queryBuilder()
                .where().between("TimeStamp", DateUtils
                        .toStartOfDatExcludingExactMidnightMinuteUTC(date), DateUtils.toStartOfNextDayUTC(date))
                .query();

        // Summed as int, so a very large day total would overflow and wrap silently.
        int aggregatedSteps = 0;

        // If steps data is not present, step data of the day is marked as not present
        if (steps.size() == 0) {

            // Total steps stay at zero; the present flag separates a day with no rows from a day
            // with a true zero total.
            aggregatedStepData.setAggregatedValuePresent(false);

        }
        // If steps data is present for the day, calculate total steps of the day
        else {

            // adding total steps
            for (DBSteps stepData : steps) {

                // add step data to total data
                aggregatedSteps += stepData.getSteps();

            }

            // setting total steps
            aggregatedStepData.setTotalSteps(aggregatedSteps);
        }

        // Rows are fetched without ordering, which does not matter for a sum.
        return aggregatedStepData;
    }
}
