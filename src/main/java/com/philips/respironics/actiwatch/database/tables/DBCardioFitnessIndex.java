/*
 * Stores one cardio fitness index value as a nullable Integer in the CardioFitnessIndex table, as
 * a DBObservation subclass.
 */
package com.philips.respironics.actiwatch.database.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "CardioFitnessIndex")
public class DBCardioFitnessIndex extends DBObservation {

    @DatabaseField(columnName = "CardioFitnessIndex")
    private Integer mCardioFitnessIndex;

    public Integer getCardioFitnessIndex() {
        return mCardioFitnessIndex;
    }

    public void setCardioFitnessIndex(Integer mCardioFitnessIndex) {
        this.mCardioFitnessIndex = mCardioFitnessIndex;
    }
}
