/*
 * ORMLite entity for the Steps table, adding a single nullable Integer step count, stored in the
 * Steps column, to the DBObservation fields.
 */
package com.philips.respironics.actiwatch.database.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Steps")
public class DBSteps extends DBObservation {

    @DatabaseField(columnName = "Steps")
    private Integer mSteps;

    public Integer getSteps() {
        return mSteps;
    }

    public void setSteps(Integer steps) {
        this.mSteps = steps;
    }
}
