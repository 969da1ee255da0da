/*
 * Stores resting heart rate readings from device log items as DBRestingHeartRate rows. It gives
 * the generic observation processor the entity class, a factory for empty entities and the step
 * that copies HeartRateResting data into an entity.
 */
package com.philips.respironics.actiwatch.database.processors;

import com.philips.pins.shinelib.datatypes.SHNDataRestingHeartRate;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.respironics.actiwatch.database.DatabaseHelper;
import com.philips.respironics.actiwatch.database.tables.DBRestingHeartRate;

import java.sql.SQLException;

public class DBRestingHeartRateSHNLogItemProcessor extends DBObservationSHNLogItemProcessor<DBRestingHeartRate, SHNDataRestingHeartRate> {
    public DBRestingHeartRateSHNLogItemProcessor(DatabaseHelper databaseHelper) {
        super(databaseHelper, DBRestingHeartRate.class);
    }

    @Override
    protected DBRestingHeartRate createObservation() {
        return new DBRestingHeartRate();
    }

    @Override
    protected boolean updateObservation(final DBRestingHeartRate dbObservationRestingHR, final SHNDataType shnDataType, final SHNDataRestingHeartRate shnDataRestingHR) throws SQLException {
        if (shnDataRestingHR.isValid()) {
            dbObservationRestingHR.setRestingHeartRate(shnDataRestingHR.getRestingHeartRateBpm());
            return true;
        }
        return false;
    }

    @Override
    public SHNDataType getAcceptedDataType() {
        return SHNDataType.HeartRateResting;
    }
}
