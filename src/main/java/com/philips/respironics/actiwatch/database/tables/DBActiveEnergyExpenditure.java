/*
 * Stores one active energy expenditure value, in kilocalories per the column name, as a nullable
 * Double in a row of the ActiveEnergyExpenditure table; the class extends DBObservation.
 */
package com.philips.respironics.actiwatch.database.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ActiveEnergyExpenditure")
public class DBActiveEnergyExpenditure extends DBObservation {

    @DatabaseField(columnName = "ActiveEnergyExpenditureInKcal")
    private Double mActiveEnergyExpenditure;

    public Double getActiveEnergyExpenditure() {
        return mActiveEnergyExpenditure;
    }

    public void setActiveEnergyExpenditure(Double mActiveEnergyExpenditure) {
        this.mActiveEnergyExpenditure = mActiveEnergyExpenditure;
    }
}
