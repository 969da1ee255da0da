/*
 * Holds one activity count per minute as a nullable Long in the ActivityCountPerMinute table,
 * extending DBObservation like the other observation tables in this package.
 */
package com.philips.respironics.actiwatch.database.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ActivityCountPerMinute")
public class DBActivityCountPerMinute extends DBObservation {

    @DatabaseField(columnName = "ActivityCountPerMinute")
    private Long mActivityCountPerMinute;

    public Long getActivityCountPerMinute() {
        return mActivityCountPerMinute;
    }

    public void setActivityCountPerMinute(Long mActivityCountPerMinute) {
        this.mActivityCountPerMinute = mActivityCountPerMinute;
    }
}
