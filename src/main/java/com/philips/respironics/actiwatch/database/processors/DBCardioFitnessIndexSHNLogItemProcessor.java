/*
 * Copies a cardio fitness index from an SHNDataCardioFitnessIndexMoonshine log item into a new
 * DBCardioFitnessIndex row. createObservation supplies the row and updateObservation fills it, for
 * items of the CardioFitnessIndex data type.
 */
package com.philips.respironics.actiwatch.database.processors;

import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataCardioFitnessIndexMoonshine;
import com.philips.respironics.actiwatch.database.DatabaseHelper;
import com.philips.respironics.actiwatch.database.tables.DBCardioFitnessIndex;

public class DBCardioFitnessIndexSHNLogItemProcessor extends DBObservationSHNLogItemProcessor<DBCardioFitnessIndex, SHNDataCardioFitnessIndexMoonshine> {
    public DBCardioFitnessIndexSHNLogItemProcessor(DatabaseHelper databaseHelper) {
        super(databaseHelper, DBCardioFitnessIndex.class);
    }

    @Override
    protected DBCardioFitnessIndex createObservation() {
        return new DBCardioFitnessIndex();
    }

    @Override
    protected boolean updateObservation(DBCardioFitnessIndex dbCardioFitnessIndex, SHNDataType shnDataType, SHNDataCardioFitnessIndexMoonshine shnCardioFitnessIndexMoonshine) {
        // The index is stored as read, with no range check, and the method returns true on every
        // call.
        dbCardioFitnessIndex.setCardioFitnessIndex(shnCardioFitnessIndexMoonshine.getCardioFitnessIndex());
        return true;
    }

    @Override
    public SHNDataType getAcceptedDataType() {
        return SHNDataType.CardioFitnessIndex;
    }
}
