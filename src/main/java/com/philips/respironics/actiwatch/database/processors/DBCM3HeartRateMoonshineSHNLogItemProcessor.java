/*
 * Copies a heart-rate reading and its quality from an SHNDataCM3HeartRateMoonshine log item into a
 * new DBCM3HeartRateMoonshine row. createObservation supplies the blank row, updateObservation
 * fills it, and getAcceptedDataType ties the processor to the CM3HeartRateMoonshine data type.
 */
package com.philips.respironics.actiwatch.database.processors;

import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataCM3HeartRateMoonshine;
import com.philips.respironics.actiwatch.database.DatabaseHelper;
import com.philips.respironics.actiwatch.database.tables.DBCM3HeartRateMoonshine;

/**
 * DBCM3HeartRateMoonshineSHNLogItemProcessor. Is responsible for updating CM3HeartRateMoonshine entity in DB
 * into corresponding SQL table.
 */
public class DBCM3HeartRateMoonshineSHNLogItemProcessor extends DBObservationSHNLogItemProcessor<DBCM3HeartRateMoonshine, SHNDataCM3HeartRateMoonshine> {
    public DBCM3HeartRateMoonshineSHNLogItemProcessor(DatabaseHelper databaseHelper) {
        super(databaseHelper, DBCM3HeartRateMoonshine.class);
    }

    @Override
    protected DBCM3HeartRateMoonshine createObservation() {
        return new DBCM3HeartRateMoonshine();
    }

    @Override
    protected boolean updateObservation(DBCM3HeartRateMoonshine dbObservation, SHNDataType shnDataType,
                                        SHNDataCM3HeartRateMoonshine shnHeartRateMoonshine) {
        // Both values pass through unchanged. The quality is stored next to the rate and is not
        // used to filter readings, and the update returns true on every call.
        dbObservation.setQuality(shnHeartRateMoonshine.getQuality());
        dbObservation.setHeartRate(shnHeartRateMoonshine.getHeartRate());

        return true;
    }

    @Override
    public SHNDataType getAcceptedDataType() {
        return SHNDataType.CM3HeartRateMoonshine;
    }
}
