package com.philips.respironics.actiwatch.database.aggregators;

import android.content.Context;

import com.philips.respironics.actiwatch.database.IAggregatorListener;
import com.philips.respironics.actiwatch.database.models.DBAggregatedHeartRateInteger;
import com.philips.respironics.actiwatch.database.models.DBAggregatedObservation;
import com.philips.respironics.actiwatch.database.tables.DBRecoveryHeartRate;
import com.philips.respironics.actiwatch.utilities.DateUtils;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * <h1>DBMaxRecoveryHeartRateAggregator</h1>
 * This class provides Aggregation implementation for Max recovery heart rate Observation
 *
 */
public class DBMaxRecoveryHeartRateAggregator extends DBAggregatorTask {

    /**
     * Constructor for DBMaxRecoveryHeartRateAggregator
     *
     * @param context  Context object
     * @param listener AggregatorListener object
     */
    public DBMaxRecoveryHeartRateAggregator(Context context, IAggregatorListener listener) {
        super(context, listener);
    }

    /**
     * aggregate abstract method implementation to generate Aggregated Max Recovery a heart rate
     * data of a day
     *
     * @param date date used to aggregate data
     * @return Aggregated max recovery heart rate
     * @throws SQLException {@link SQLException}
     */
    @Override
    protected DBAggregatedObservation aggregate(Date date) throws SQLException {


        // retrieving max recovery heart rate data of the day from database
        @SuppressWarnings("unchecked") List<DBRecoveryHeartRate> recoveryHeartRateData = mDatabaseHelper.getDao
                (DBRecoveryHeartRate.class).queryBuilder().orderBy("TimeStamp", true).where().between("TimeStamp", DateUtils
                .toStartOfDatExcludingExactMidnightMinuteUTC(date), DateUtils
                .toStartOfNextDayUTC(date)
        ).query();

        // Starts with the present flag set; it is cleared only when the day has no recovery rows.
        DBAggregatedHeartRateInteger aggregatedMaxRecoveryHeartRate = new
                DBAggregatedHeartRateInteger();
        DBRecoveryHeartRate maxRecoveryHeartRate;

        // if there is no recovery max heart data for the day, max recovery heart rate data is marked
        // as not present for the day
        if (recoveryHeartRateData.size() == 0) {

            // The stored heart rate stays zero here, so readers must honour the present flag.
            aggregatedMaxRecoveryHeartRate.setAggregatedValuePresent(false);
        }
        // if there are max recovery heart data for the day check for max recovery heart rate

        else {

            // setting the max recovery heart rate to first max recovery heart rate data
            maxRecoveryHeartRate = recoveryHeartRateData.get(0);

            // checking for max recovery heart rate
            for (DBRecoveryHeartRate currentRecoveryHeartRate : recoveryHeartRateData) {

                // updating max recovery heart rate
                if (currentRecoveryHeartRate.getHeartRateRecovery() > maxRecoveryHeartRate
                        .getHeartRateRecovery()) {

                    // Strict greater-than keeps the first row among equal maximums; the list is
                    // sorted by TimeStamp ascending, so that is the earliest.
                    maxRecoveryHeartRate = currentRecoveryHeartRate;
                }

            }

            // setting the max recovery heart rate to generated aggregated data
            aggregatedMaxRecoveryHeartRate.setHeartRate(maxRecoveryHeartRate.getHeartRateRecovery());

        }

        return aggregatedMaxRecoveryHeartRate;
    }
}
