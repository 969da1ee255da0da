/*
 * Copies a time-change record from a device log item onto a new DBChangeTimeMoonshine row. The
 * base processor supplies the timestamp, the unsynced flag and the save, so this class only fills
 * in the offsets and times.
 */
package com.philips.respironics.actiwatch.database.processors;

import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataChangeTimeMoonshine;
import com.philips.respironics.actiwatch.database.DatabaseHelper;
import com.philips.respironics.actiwatch.database.tables.DBChangeTimeMoonshine;

public class DBChangeTimeMoonshineSHNLogItemProcessor extends DBObservationSHNLogItemProcessor<DBChangeTimeMoonshine, SHNDataChangeTimeMoonshine> {

    public DBChangeTimeMoonshineSHNLogItemProcessor(DatabaseHelper databaseHelper) {
        super(databaseHelper, DBChangeTimeMoonshine.class);
    }

    @Override
    protected DBChangeTimeMoonshine createObservation() {
        return new DBChangeTimeMoonshine();
    }

    @Override
    protected boolean updateObservation(DBChangeTimeMoonshine changeTimeMoonshine, SHNDataType shnDataType, SHNDataChangeTimeMoonshine shnDataChangeTimeMoonshine) {
        changeTimeMoonshine.setNewOffsetTimeInMinutes(shnDataChangeTimeMoonshine.getNewOffsetInMinutes());
        changeTimeMoonshine.setOldOffsetTimeInMinutes(shnDataChangeTimeMoonshine.getOldOffsetInMinutes());
        changeTimeMoonshine.setNewTime(shnDataChangeTimeMoonshine.getNewTime().getTime());
        changeTimeMoonshine.setOldTime(shnDataChangeTimeMoonshine.getOldTime().getTime());
        return true;
    }

    @Override
    public SHNDataType getAcceptedDataType() {
        return SHNDataType.ChangeTimeMoonshine;
    }
}
