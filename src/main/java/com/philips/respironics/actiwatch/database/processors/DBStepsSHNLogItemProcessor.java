/*
 * Stores step counts from device log items as DBSteps rows, giving the generic observation
 * processor the entity class, a factory for empty entities and the copying step for Steps data.
 */
package com.philips.respironics.actiwatch.database.processors;

import com.philips.pins.shinelib.datatypes.SHNDataSteps;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.respironics.actiwatch.database.DatabaseHelper;
import com.philips.respironics.actiwatch.database.tables.DBSteps;

public class DBStepsSHNLogItemProcessor extends DBObservationSHNLogItemProcessor<DBSteps, SHNDataSteps> {
    public DBStepsSHNLogItemProcessor(DatabaseHelper databaseHelper) {
        super(databaseHelper, DBSteps.class);
    }

    @Override
    protected DBSteps createObservation() {
        return new DBSteps();
    }

    @Override
    protected boolean updateObservation(final DBSteps dbObservationStep, final SHNDataType shnDataType, final SHNDataSteps shnDataSteps) {
        dbObservationStep.setSteps(shnDataSteps.getSteps());
        return true;
    }

    @Override
    public SHNDataType getAcceptedDataType() {
        return SHNDataType.Steps;
    }
}
