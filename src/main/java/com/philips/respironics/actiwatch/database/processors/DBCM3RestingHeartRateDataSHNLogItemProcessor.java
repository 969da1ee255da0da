/*
 * Stores a resting heart rate and its quality from a log item into a new DBCM3RestingHeartRateData
 * row. createObservation supplies the blank row, updateObservation fills it, and
 * getAcceptedDataType ties the processor to the CM3RestingHeartRateDataMoonshine data type.
 */
package com.philips.respironics.actiwatch.database.processors;

import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataTypeCM3RestingHeartRateDataMoonshine;
import com.philips.respironics.actiwatch.database.DatabaseHelper;
import com.philips.respironics.actiwatch.database.tables.DBCM3RestingHeartRateData;

/**
 * DBCM3RestingHeartRateDataSHNLogItemProcessor. Is responsible for updating CM3RestingHeartRate observation
 * into corresponding SQL table.
 */
public class DBCM3RestingHeartRateDataSHNLogItemProcessor extends DBObservationSHNLogItemProcessor<DBCM3RestingHeartRateData, SHNDataTypeCM3RestingHeartRateDataMoonshine> {
    public DBCM3RestingHeartRateDataSHNLogItemProcessor(DatabaseHelper databaseHelper) {
        super(databaseHelper, DBCM3RestingHeartRateData.class);
    }

    @Override
    protected DBCM3RestingHeartRateData createObservation() {
        return new DBCM3RestingHeartRateData();
    }

    @Override
    protected boolean updateObservation(DBCM3RestingHeartRateData dbObservation, SHNDataType shnDataType, SHNDataTypeCM3RestingHeartRateDataMoonshine shnCM3DesiredHeartRateRange) {

        // Only the resting rate in bpm and the quality are read from the log item. Both are copied
        // without conversion, and true is returned on every call.
        dbObservation.setCM3RestingHeartRate(shnCM3DesiredHeartRateRange.getRestingHeartRateInBpm());
        dbObservation.setQuality(shnCM3DesiredHeartRateRange.getQuality());

        return true;
    }

    @Override
    public SHNDataType getAcceptedDataType() {
        return SHNDataType.CM3RestingHeartRateDataMoonshine;
    }
}
