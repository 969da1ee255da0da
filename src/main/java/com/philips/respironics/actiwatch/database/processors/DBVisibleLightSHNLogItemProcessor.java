/*
 * Stores visible light readings from device log items as DBVisibleLight rows, supplying the
 * generic observation processor with the entity class, a factory for empty entities and the
 * copying step for VisibleLight data.
 */
package com.philips.respironics.actiwatch.database.processors;

import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinelib.datatypes.SHNDataVisibleLight;
import com.philips.respironics.actiwatch.database.DatabaseHelper;
import com.philips.respironics.actiwatch.database.tables.DBVisibleLight;

public class DBVisibleLightSHNLogItemProcessor extends DBObservationSHNLogItemProcessor<DBVisibleLight, SHNDataVisibleLight> {
    public DBVisibleLightSHNLogItemProcessor(DatabaseHelper databaseHelper) {
        super(databaseHelper, DBVisibleLight.class);
    }

    @Override
    protected DBVisibleLight createObservation() {
        return new DBVisibleLight();
    }

    @Override
    protected boolean updateObservation(final DBVisibleLight dbObservationVisibleLight, final SHNDataType shnDataType, final SHNDataVisibleLight shnDataVisibleLight) {
        dbObservationVisibleLight.setVisibleLight(shnDataVisibleLight.getVisibleLight());
        return true;
    }

    /**
     * shouldProcess uses this type to choose which log items this processor buffers.
     */
    @Override
    public SHNDataType getAcceptedDataType() {
        return SHNDataType.VisibleLight;
    }
}
