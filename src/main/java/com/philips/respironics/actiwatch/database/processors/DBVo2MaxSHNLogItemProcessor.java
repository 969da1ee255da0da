/*
 * Stores Vo2Max readings from device log items as DBVo2Max rows, supplying the generic observation
 * processor with the entity class, a factory for empty entities and the copying step for Vo2Max
 * data.
 */
package com.philips.respironics.actiwatch.database.processors;

import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataVo2MaxMoonshine;
import com.philips.respironics.actiwatch.database.DatabaseHelper;
import com.philips.respironics.actiwatch.database.tables.DBVo2Max;

import java.sql.SQLException;

public class DBVo2MaxSHNLogItemProcessor extends DBObservationSHNLogItemProcessor<DBVo2Max, SHNDataVo2MaxMoonshine> {
    public DBVo2MaxSHNLogItemProcessor(DatabaseHelper databaseHelper) {
        super(databaseHelper, DBVo2Max.class);
    }

    @Override
    protected DBVo2Max createObservation() {
        return new DBVo2Max();
    }

    @Override
    protected boolean updateObservation(final DBVo2Max dbObservationVo2Max, final SHNDataType shnDataType, final SHNDataVo2MaxMoonshine shnDataVo2MaxMoonshine) throws SQLException {
        dbObservationVo2Max.setVo2MaxMlMin(shnDataVo2MaxMoonshine.getVo2MaxMlMin());
        return true;
    }

    @Override
    public SHNDataType getAcceptedDataType() {
        return SHNDataType.Vo2Max;
    }
}
