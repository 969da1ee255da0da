/*
 * Stores each daily cumulative total energy expenditure log entry as a
 * DBDailyCumulativeTotalEnergyExpenditure row. The base processor handles the lookup by data type,
 * the timestamp and the save.
 */
package com.philips.respironics.actiwatch.database.processors;

import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataTotalEnergyExpenditureMoonshine;
import com.philips.respironics.actiwatch.database.DatabaseHelper;
import com.philips.respironics.actiwatch.database.tables.DBDailyCumulativeTotalEnergyExpenditure;

import java.sql.SQLException;

public class DBDailyCumulativeTotalEnergyExpenditureSHNLogItemProcessor extends DBObservationSHNLogItemProcessor<DBDailyCumulativeTotalEnergyExpenditure, SHNDataTotalEnergyExpenditureMoonshine> {

    public DBDailyCumulativeTotalEnergyExpenditureSHNLogItemProcessor(DatabaseHelper databaseHelper) {
        super(databaseHelper, DBDailyCumulativeTotalEnergyExpenditure.class);
    }

    @Override
    protected DBDailyCumulativeTotalEnergyExpenditure createObservation() {
        return new DBDailyCumulativeTotalEnergyExpenditure();
    }

    @Override
    protected boolean updateObservation(DBDailyCumulativeTotalEnergyExpenditure observation, SHNDataType shnDataType, SHNDataTotalEnergyExpenditureMoonshine data) throws SQLException {
        // The cast to double widens the device's kilocalorie value for the setter; for example,
        // 1850 is stored as 1850.0.
        observation.setTotalEnergyExpenditureKcal((double) data.getTotalEnergyExpenditureKcal());

        // This is always true, so each log item that carries this data type becomes a row.
        return true;
    }

    @Override
    public SHNDataType getAcceptedDataType() {
        // The base class uses this key to pick the data out of each log item and skips items that
        // lack it.
        return SHNDataType.DailyCumulativeTotalEnergyExpenditure;
    }
}
