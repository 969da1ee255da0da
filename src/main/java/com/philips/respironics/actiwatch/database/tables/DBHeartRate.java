/*
 * ORMLite-mapped row for the HeartRate table that adds one whole beats-per-minute value to
 * DBObservation's columns, null when unset.
 */
package com.philips.respironics.actiwatch.database.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "HeartRate")
public class DBHeartRate extends DBObservation
{
    @DatabaseField(columnName = "HeartRateBpm")
    private Integer mHeartRate;

    public DBHeartRate() {
    }

    public Integer getHeartRate() {
        return mHeartRate;
    }

    public void setHeartRate(Integer heartRate) {
        this.mHeartRate = heartRate;
    }
}
