/*
 * Stores valid recovery heart-rate log entries as DBRecoveryHeartRate rows. The base processor
 * handles the lookup, the timestamp and the save.
 */
package com.philips.respironics.actiwatch.database.processors;

import com.philips.pins.shinelib.datatypes.SHNDataRecoveryHeartRate;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.respironics.actiwatch.database.DatabaseHelper;
import com.philips.respironics.actiwatch.database.tables.DBRecoveryHeartRate;

import java.sql.SQLException;

public class DBRecoveryHeartRateSHNLogItemProcessor extends DBObservationSHNLogItemProcessor<DBRecoveryHeartRate, SHNDataRecoveryHeartRate> {

    public DBRecoveryHeartRateSHNLogItemProcessor(DatabaseHelper databaseHelper) {
        super(databaseHelper, DBRecoveryHeartRate.class);
    }

    @Override
    protected DBRecoveryHeartRate createObservation() {
        return new DBRecoveryHeartRate();
    }

    @Override
    protected boolean updateObservation(DBRecoveryHeartRate observation, SHNDataType shnDataType, SHNDataRecoveryHeartRate data) throws SQLException {
        // Invalid data returns false, so the base class skips the row. Only valid items produce a
        // stored recovery value, and the row keeps getRecoveryHeartRate's value under
        // setHeartRateRecovery.
        if (!data.isValid()) {
            return false;
        }
        observation.setHeartRateRecovery(data.getRecoveryHeartRate());
        return true;
    }

    @Override
    public SHNDataType getAcceptedDataType() {
        return SHNDataType.HeartRateRecovery;
    }
}
