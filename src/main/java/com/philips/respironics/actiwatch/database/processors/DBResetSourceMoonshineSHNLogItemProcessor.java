/*
 * Records a device reset source, such as low power, a watchdog, software, power-on, the reset pin
 * or brown-out, as DBResetSourceMoonshine rows. It translates the device's reset-source enum to
 * the table's enum. The timestamp, the unsynced flag and the save are left to the base processor.
 */
package com.philips.respironics.actiwatch.database.processors;

import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataResetSourceMoonshine;
import com.philips.respironics.actiwatch.database.DatabaseHelper;
import com.philips.respironics.actiwatch.database.tables.DBResetSourceMoonshine;

public class DBResetSourceMoonshineSHNLogItemProcessor extends DBObservationSHNLogItemProcessor<DBResetSourceMoonshine, SHNDataResetSourceMoonshine> {

    public DBResetSourceMoonshineSHNLogItemProcessor(DatabaseHelper databaseHelper) {
        super(databaseHelper, DBResetSourceMoonshine.class);
    }

    @Override
    protected DBResetSourceMoonshine createObservation() {
        return new DBResetSourceMoonshine();
    }

    @Override
    protected boolean updateObservation(DBResetSourceMoonshine observation, SHNDataType shnDataType, SHNDataResetSourceMoonshine data) {
        SHNDataResetSourceMoonshine.ResetSource resetSource = data.getResetSource();

        // Each of the eight device values maps by name to its table constant; for example,
        // WindowWatchdog becomes WINDOW_WATCHDOG and IndependentWatchdog becomes
        // INDEPENDENT_WATCHDOG, which keeps the two watchdog kinds apart. Unspecified is stored as
        // UNSPECIFIED, not skipped.
        switch (resetSource) {
            case Unspecified:
                observation.setResetSource(DBResetSourceMoonshine.ResetSource.UNSPECIFIED);
                break;
            case LowPower:
                observation.setResetSource(DBResetSourceMoonshine.ResetSource.LOW_POWER);
                break;
            case WindowWatchdog:
                observation.setResetSource(DBResetSourceMoonshine.ResetSource.WINDOW_WATCHDOG);
                break;
            case IndependentWatchdog:
                observation.setResetSource(DBResetSourceMoonshine.ResetSource.INDEPENDENT_WATCHDOG);
                break;
            case Software:
                observation.setResetSource(DBResetSourceMoonshine.ResetSource.SOFTWARE);
                break;
            case PowerOn:
                observation.setResetSource(DBResetSourceMoonshine.ResetSource.POWER_ON);
                break;
            case ResetPin:
                observation.setResetSource(DBResetSourceMoonshine.ResetSource.RESET_PIN);
                break;
            case BrownOut:
                observation.setResetSource(DBResetSourceMoonshine.ResetSource.BROWN_OUT);
                break;
        }
        // This is always true, so each reset-source item becomes a row.
        return true;
    }

    @Override
    public SHNDataType getAcceptedDataType() {
        // The base class uses this key to select reset-source data from each log item.
        return SHNDataType.ResetSourceMoonshine;
    }
}
