/*
 * Copies the energy expenditure from an SHNDataEnergyExpenditure log item into a new
 * DBActiveEnergyExpenditure row. createObservation supplies the blank row, updateObservation fills
 * its one value, and getAcceptedDataType ties the processor to the ActiveEnergyExpenditure data
 * type.
 */
package com.philips.respironics.actiwatch.database.processors;

import com.philips.pins.shinelib.datatypes.SHNDataEnergyExpenditure;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.respironics.actiwatch.database.DatabaseHelper;
import com.philips.respironics.actiwatch.database.tables.DBActiveEnergyExpenditure;

/**
 * DBActivityEnergyExpenditureSHNLogItemProcessor. Is responsible for updating ActiveEnergyExpenditure entity in DB
 * into corresponding SQL table.
 */
public class DBActivityEnergyExpenditureSHNLogItemProcessor extends DBObservationSHNLogItemProcessor<DBActiveEnergyExpenditure, SHNDataEnergyExpenditure> {
    public DBActivityEnergyExpenditureSHNLogItemProcessor(DatabaseHelper databaseHelper) {
        super(databaseHelper, DBActiveEnergyExpenditure.class);
    }

    @Override
    protected DBActiveEnergyExpenditure createObservation() {
        return new DBActiveEnergyExpenditure();
    }

    @Override
    protected boolean updateObservation(DBActiveEnergyExpenditure dbObservation, SHNDataType shnDataType, SHNDataEnergyExpenditure shnEnergyExpenditure) {
        // The value from getEnergyExpenditure is stored as the active energy expenditure without
        // any conversion or check, and true is returned on every call.
        dbObservation.setActiveEnergyExpenditure(shnEnergyExpenditure.getEnergyExpenditure());
        return true;
    }

    @Override
    public SHNDataType getAcceptedDataType() {
        return SHNDataType.ActiveEnergyExpenditure;
    }
}
