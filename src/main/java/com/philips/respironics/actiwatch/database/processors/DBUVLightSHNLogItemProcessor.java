/*
 * Stores UV light readings from device log items as DBUVLight rows, supplying the generic
 * observation processor with the entity class, a factory for empty entities and the copying step
 * for UVLight data.
 */
package com.philips.respironics.actiwatch.database.processors;

import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinelib.datatypes.SHNDataUVLight;
import com.philips.respironics.actiwatch.database.DatabaseHelper;
import com.philips.respironics.actiwatch.database.tables.DBUVLight;

public class DBUVLightSHNLogItemProcessor extends DBObservationSHNLogItemProcessor<DBUVLight, SHNDataUVLight> {
    public DBUVLightSHNLogItemProcessor(DatabaseHelper databaseHelper) {
        super(databaseHelper, DBUVLight.class);
    }

    @Override
    protected DBUVLight createObservation() {
        return new DBUVLight();
    }

    @Override
    protected boolean updateObservation(final DBUVLight dbObservationUvLight, final SHNDataType shnDataType, final SHNDataUVLight shnDataUvLight) {
        dbObservationUvLight.setUvLight(shnDataUvLight.getUvLight());
        return true;
    }

    @Override
    public SHNDataType getAcceptedDataType() {
        return SHNDataType.UVLight;
    }
}
