/*
 * ORMLite entity for the RestingHeartRate table that adds one nullable Integer column,
 * RestingHeartRateBpm, to the DBObservation fields, read and written through plain accessors.
 */
package com.philips.respironics.actiwatch.database.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "RestingHeartRate")
public class DBRestingHeartRate extends DBObservation {

    @DatabaseField(columnName = "RestingHeartRateBpm")
    private Integer mRestingHeartRate;

    public Integer getRestingHeartRate() {
        return mRestingHeartRate;
    }

    public void setRestingHeartRate(Integer restingHeartRate) {
        this.mRestingHeartRate = restingHeartRate;
    }
}
