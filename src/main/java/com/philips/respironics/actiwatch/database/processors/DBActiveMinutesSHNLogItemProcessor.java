/*
 * Maps an active-minutes reading from a log item onto a DBActiveMinutes row. createObservation
 * supplies the blank row, updateObservation copies the single count into it, and
 * getAcceptedDataType names the one log data type this processor handles; the row class is passed
 * to the base processor in the constructor.
 */
package com.philips.respironics.actiwatch.database.processors;

import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataActiveMinutesMoonshine;
import com.philips.respironics.actiwatch.database.DatabaseHelper;
import com.philips.respironics.actiwatch.database.tables.DBActiveMinutes;

/**
 * DBActiveMinutesSHNLogItemProcessor. Is responsible for updating ActiveMinutes entity in DB
 * into corresponding SQL table.
 */
public class DBActiveMinutesSHNLogItemProcessor extends DBObservationSHNLogItemProcessor<DBActiveMinutes, SHNDataActiveMinutesMoonshine> {
    public DBActiveMinutesSHNLogItemProcessor(DatabaseHelper databaseHelper) {
        super(databaseHelper, DBActiveMinutes.class);
    }

    @Override
    protected DBActiveMinutes createObservation() {
        return new DBActiveMinutes();
    }

    @Override
    protected boolean updateObservation(DBActiveMinutes dbObservation, SHNDataType shnDataType, SHNDataActiveMinutesMoonshine shnDataActiveMinutesMoonshine) {
        // The count is copied unchanged, with no range check, and the update returns true on every
        // call.
        dbObservation.setActiveMinutes(shnDataActiveMinutesMoonshine.getActiveMinutes());
        return true;
    }

    @Override
    public SHNDataType getAcceptedDataType() {
        return SHNDataType.ActiveMinutes;
    }
}
