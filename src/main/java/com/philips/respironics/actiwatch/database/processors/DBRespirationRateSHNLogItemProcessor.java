/*
 * Saves respiration rate log entries as DBRespirationRate rows that store the rate value. The base
 * processor supplies the timestamp, the unsynced flag and the save.
 */
package com.philips.respironics.actiwatch.database.processors;

import com.philips.pins.shinelib.datatypes.SHNDataRespirationRate;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.respironics.actiwatch.database.DatabaseHelper;
import com.philips.respironics.actiwatch.database.tables.DBRespirationRate;

import java.sql.SQLException;

public class DBRespirationRateSHNLogItemProcessor extends DBObservationSHNLogItemProcessor<DBRespirationRate, SHNDataRespirationRate> {

    public DBRespirationRateSHNLogItemProcessor(DatabaseHelper databaseHelper) {
        super(databaseHelper, DBRespirationRate.class);
    }

    @Override
    protected DBRespirationRate createObservation() {
        return new DBRespirationRate();
    }

    @Override
    protected boolean updateObservation(DBRespirationRate observation, SHNDataType shnDataType, SHNDataRespirationRate data) throws SQLException {
        // Unlike the heart-rate processors, this one makes no validity check, so every item that
        // carries this data type is stored.
        observation.setRespirationRateBrpm(data.getRespirationRateBrpm());
        return true;
    }

    @Override
    public SHNDataType getAcceptedDataType() {
        return SHNDataType.RespirationRate;
    }
}
