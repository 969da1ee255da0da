/*
 * Records a battery reading from an SHNDataBatteryMoonshine log item in a new DBBatteryState row.
 * updateObservation copies the charge level as given and translates the library's charging-state
 * enum into the table's own enum. createObservation and getAcceptedDataType supply the row and the
 * handled data type.
 */
package com.philips.respironics.actiwatch.database.processors;

import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataBatteryMoonshine;
import com.philips.respironics.actiwatch.database.DatabaseHelper;
import com.philips.respironics.actiwatch.database.tables.DBBatteryState;

/**
 * DBBatteryStateSHNLogItemProcessor. Is responsible for updating BatteryState entity in DB
 * into corresponding SQL table.
 */
public class DBBatteryStateSHNLogItemProcessor extends DBObservationSHNLogItemProcessor<DBBatteryState, SHNDataBatteryMoonshine> {
    public DBBatteryStateSHNLogItemProcessor(DatabaseHelper databaseHelper) {
        super(databaseHelper, DBBatteryState.class);
    }

    @Override
    protected DBBatteryState createObservation() {
        return new DBBatteryState();
    }

    @Override
    protected boolean updateObservation(DBBatteryState dbObservation, SHNDataType shnDataType, SHNDataBatteryMoonshine shnBatteryState) {
        // The level is stored without scaling or range checks.
        dbObservation.setBatteryLevel(shnBatteryState.getLevel());
        SHNDataBatteryMoonshine.ChargingState chargingState = shnBatteryState.getChargingState();
        // Unknown, Charging and NotCharging map one-to-one to UNKNOWN, CHARGING and NOT_CHARGING.
        // Any other value leaves the charging state unset, and true is returned either way.
        switch (chargingState) {
            case Unknown:
                dbObservation.setBatteryChargingState(DBBatteryState.ChargingState.UNKNOWN);
                break;
            case Charging:
                dbObservation.setBatteryChargingState(DBBatteryState.ChargingState.CHARGING);
                break;
            case NotCharging:
                dbObservation.setBatteryChargingState(DBBatteryState.ChargingState.NOT_CHARGING);
        }
        return true;
    }

    @Override
    public SHNDataType getAcceptedDataType() {
        return SHNDataType.BatteryStateMoonshine;
    }
}
