/*
 * Saves each energy expenditure log entry as a DBEnergyExpenditure row that holds the single
 * expenditure value. The base processor does the timestamp conversion and the saving.
 */
package com.philips.respironics.actiwatch.database.processors;

import com.philips.pins.shinelib.datatypes.SHNDataEnergyExpenditure;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.respironics.actiwatch.database.DatabaseHelper;
import com.philips.respironics.actiwatch.database.tables.DBEnergyExpenditure;

public class DBEnergyExpenditureSHNLogItemProcessor extends DBObservationSHNLogItemProcessor<DBEnergyExpenditure, SHNDataEnergyExpenditure> {

    public DBEnergyExpenditureSHNLogItemProcessor(DatabaseHelper databaseHelper) {
        super(databaseHelper, DBEnergyExpenditure.class);
    }

    @Override
    protected DBEnergyExpenditure createObservation() {
        return new DBEnergyExpenditure();
    }

    @Override
    protected boolean updateObservation(DBEnergyExpenditure energyExpenditure, SHNDataType shnDataType, SHNDataEnergyExpenditure shnDataEnergyExpenditure) {
        // The value is copied without any check, and returning true lets the base class store a
        // row for every item that carries this data type.
        energyExpenditure.setEnergyExpenditure(shnDataEnergyExpenditure.getEnergyExpenditure());
        return true;
    }

    @Override
    public SHNDataType getAcceptedDataType() {
        return SHNDataType.EnergyExpenditure;
    }
}
