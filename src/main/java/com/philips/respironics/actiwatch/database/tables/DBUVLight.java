/*
 * ORMLite entity for the UVLight table that adds one integer reading to the columns inherited from
 * DBObservation; a null reading is stored as a null column.
 */
package com.philips.respironics.actiwatch.database.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "UVLight")
public class DBUVLight extends DBObservation {
    @DatabaseField(columnName = "UVLight")
    private Integer mUvLight;

    public Integer getUvLight() {
        return mUvLight;
    }

    public void setUvLight(Integer uvLight) {
        mUvLight = uvLight;
    }
}
