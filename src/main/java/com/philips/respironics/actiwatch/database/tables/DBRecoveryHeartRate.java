/*
 * ORMLite entity mapped to the RecoveryHeartRate table, adding one nullable Integer column to the
 * fields it inherits from DBObservation; the getter and setter pass the value through unchanged.
 */
package com.philips.respironics.actiwatch.database.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "RecoveryHeartRate")
public class DBRecoveryHeartRate extends DBObservation {

    @DatabaseField(columnName = "RecoveryHeartRateBpm")
    private Integer mHeartRateRecovery;

    public Integer getHeartRateRecovery() {
        return mHeartRateRecovery;
    }

    public void setHeartRateRecovery(Integer heartRateRecovery) {
        this.mHeartRateRecovery = heartRateRecovery;
    }
}
