/*
 * Saves valid heart-rate log entries as DBHeartRate rows that hold the rate. The base processor
 * handles the timestamp and the save.
 */
package com.philips.respironics.actiwatch.database.processors;

import com.philips.pins.shinelib.datatypes.SHNDataHeartRate;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.respironics.actiwatch.database.DatabaseHelper;
import com.philips.respironics.actiwatch.database.tables.DBHeartRate;

import java.sql.SQLException;

public class DBHeartRateSHNLogItemProcessor extends DBObservationSHNLogItemProcessor<DBHeartRate, SHNDataHeartRate> {

    public DBHeartRateSHNLogItemProcessor(DatabaseHelper databaseHelper) {
        super(databaseHelper, DBHeartRate.class);
    }

    @Override
    protected DBHeartRate createObservation() {
        return new DBHeartRate();
    }

    @Override
    protected boolean updateObservation(DBHeartRate observation, SHNDataType shnDataType, SHNDataHeartRate data) throws SQLException {
        // An invalid reading returns false, so the base class creates no row for that item. For
        // example, three items with one invalid reading yield two rows.
        if (!data.isValid()) {
            return false;
        }
        observation.setHeartRate(data.getHeartRate());
        return true;
    }

    @Override
    public SHNDataType getAcceptedDataType() {
        return SHNDataType.HeartRate;
    }
}
