/*
 * Stores the raw byte payload of WeST log data as DBWestData rows. It hands the entity class and a
 * factory for empty entities to the generic observation processor and, for each accepted item,
 * copies the data buffer into the entity.
 */
package com.philips.respironics.actiwatch.database.processors;

import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataWeSTMoonshine;
import com.philips.respironics.actiwatch.database.DatabaseHelper;
import com.philips.respironics.actiwatch.database.tables.DBWestData;

import java.nio.ByteBuffer;
import java.sql.SQLException;

public class DBSleepBlobSHNLogItemProcessor extends DBObservationSHNLogItemProcessor<DBWestData, SHNDataWeSTMoonshine> {
    public DBSleepBlobSHNLogItemProcessor(DatabaseHelper databaseHelper) {
        super(databaseHelper, DBWestData.class);
    }

    @Override
    protected DBWestData createObservation() {
        return new DBWestData();
    }

    @Override
    protected boolean updateObservation(final DBWestData dbObservationWestData, final SHNDataType shnDataType, final SHNDataWeSTMoonshine shnDataWeStMoonshine) throws SQLException {
        ByteBuffer dataAsBuffer = shnDataWeStMoonshine.getDataAsBuffer();
        byte[] westData = new byte[shnDataWeStMoonshine.getDataAsBuffer().remaining()];
        dataAsBuffer.get(westData);
        dbObservationWestData.setWestData(westData);
        return true;
    }

    @Override
    public SHNDataType getAcceptedDataType() {
        return SHNDataType.WeSTDataMoonshine;
    }
}
