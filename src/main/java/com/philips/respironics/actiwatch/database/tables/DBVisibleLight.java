/*
 * ORMLite entity for the VisibleLight table: one integer reading per row, stored without
 * conversion, on top of the columns DBObservation supplies.
 */
package com.philips.respironics.actiwatch.database.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "VisibleLight")
public class DBVisibleLight extends DBObservation {
    @DatabaseField(columnName = "VisibleLight")
    private Integer mVisibleLight;

    public Integer getVisibleLight() {
        return mVisibleLight;
    }

    public void setVisibleLight(Integer visibleLight) {
        mVisibleLight = visibleLight;
    }
}
