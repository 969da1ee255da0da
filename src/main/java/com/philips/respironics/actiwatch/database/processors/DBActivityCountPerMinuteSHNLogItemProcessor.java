/*
 * Copies the activity-count-per-minute value from an SHNDataActivityCounts log item into a fresh
 * DBActivityCountPerMinute row. createObservation supplies the row, updateObservation fills it,
 * and getAcceptedDataType ties this processor to the ActivityCountPerMinute type.
 */
package com.philips.respironics.actiwatch.database.processors;

import com.philips.pins.shinelib.datatypes.SHNDataActivityCounts;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.respironics.actiwatch.database.DatabaseHelper;
import com.philips.respironics.actiwatch.database.tables.DBActivityCountPerMinute;

/**
 * DBActivityCountPerMinuteSHNLogItemProcessor. Is responsible for updating ActivityCountPerMinute entity in DB
 * into corresponding SQL table.
 */
public class DBActivityCountPerMinuteSHNLogItemProcessor extends DBObservationSHNLogItemProcessor<DBActivityCountPerMinute, SHNDataActivityCounts> {
    public DBActivityCountPerMinuteSHNLogItemProcessor(DatabaseHelper databaseHelper) {
        super(databaseHelper, DBActivityCountPerMinute.class);
    }

    @Override
    protected DBActivityCountPerMinute createObservation() {
        return new DBActivityCountPerMinute();
    }

    @Override
    protected boolean updateObservation(DBActivityCountPerMinute dbObservation, SHNDataType shnDataType, SHNDataActivityCounts shnActivityCountPerMinute) {
        // Only the per-minute count is read from the counts object; the value passes through
        // without conversion and the method returns true on every call.
        dbObservation.setActivityCountPerMinute(shnActivityCountPerMinute.getActivityCountPerMinute());
        return true;
    }

    @Override
    public SHNDataType getAcceptedDataType() {
        return SHNDataType.ActivityCountPerMinute;
    }
}
