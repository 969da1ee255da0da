package com.philips.respironics.actiwatch.database.aggregators;

import android.content.Context;

import com.philips.respironics.actiwatch.database.IAggregatorListener;
import com.philips.respironics.actiwatch.database.models.DBAggregatedObservation;
import com.philips.respironics.actiwatch.database.models.DBStepsTarget;
import com.philips.respironics.actiwatch.database.tables.DBStudyConfiguration;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * <h1>DBStepsTargetAggregator</h1>
 * This class provides Aggregation implementation for Steps Target Observation
 *
 */
public class DBStepsTargetAggregator extends DBAggregatorTask {

    /**
     * Constructor for DBStepsTargetAggregator
     *
     * @param context  Context object
     * @param listener AggregatorListener object
     */
    public DBStepsTargetAggregator(Context context, IAggregatorListener listener) {
        super(context, listener);
    }

    /**
     * aggregate abstract method implementation to calculate aggregated data
     * for a particular day
     *
     * @param date date used to aggregate data
     * @return Aggregated Target steps
     * @throws SQLException {@link SQLException}
     */
    @Override
    protected DBAggregatedObservation aggregate(Date date) throws SQLException {

        // This is to store steps target data
        DBStepsTarget aggregatedStepsTarget = new DBStepsTarget();

        // checking for steps target from study configuration data base table
        @SuppressWarnings("unchecked") List<DBStudyConfiguration> studyConfiguration = mDatabaseHelper.getDao
                (DBStudyConfiguration.class).queryForAll();

        // If study configuration data is not present steps target data of the day is marked as not present
        if (studyConfiguration.size() == 0) {

            // Ignores the date; with no configuration row the target stays zero and is flagged
            // absent.
            aggregatedStepsTarget.setAggregatedValuePresent(false);
        }
        // If study configuration data is present, return the study step target
        else {

            // setting steps target value
            aggregatedStepsTarget.setStepsTarget(studyConfiguration.get(0).getTargetSteps());

        }
        // Only the first configuration row is used, so every date gets the same target.
        return aggregatedStepsTarget;
    }

}
