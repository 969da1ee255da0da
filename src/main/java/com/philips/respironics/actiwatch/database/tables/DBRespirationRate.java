/*
 * ORMLite entity for the RespirationRate table, extending DBObservation with a single nullable
 * Integer written to the RespirationRateBrpm column; the accessors store and return it unchanged.
 */
package com.philips.respironics.actiwatch.database.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "RespirationRate")
public class DBRespirationRate extends DBObservation {

    @DatabaseField(columnName = "RespirationRateBrpm")
    private Integer mRespirationRateBrpm;

    public Integer getRespirationRateBrpm() {
        return mRespirationRateBrpm;
    }

    public void setRespirationRateBrpm(Integer respirationRateBrpm) {
        this.mRespirationRateBrpm = respirationRateBrpm;
    }
}
