/*
 * ORMLite entity for the Vo2Max table that stores a single integer value per row, unconverted,
 * alongside the fields inherited from DBObservation.
 */
package com.philips.respironics.actiwatch.database.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Vo2Max")
public class DBVo2Max extends DBObservation
{
    @DatabaseField(columnName = "Vo2MaxMlMin")
    private Integer mVo2MaxMlMin;

    public Integer getVo2MaxMlMin() {
        return mVo2MaxMlMin;
    }

    public void setVo2MaxMlMin(Integer vo2MaxMlMin) {
        mVo2MaxMlMin = vo2MaxMlMin;
    }

}
