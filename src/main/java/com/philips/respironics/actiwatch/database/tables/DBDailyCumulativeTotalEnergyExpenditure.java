/*
 * ORMLite-mapped row for the DailyCumulativeTotalEnergyExpenditure table that adds one kilocalorie
 * value to the columns DBObservation maps.
 */
package com.philips.respironics.actiwatch.database.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "DailyCumulativeTotalEnergyExpenditure")
public class DBDailyCumulativeTotalEnergyExpenditure extends DBObservation
{
    /**
     * The Java name drops "Daily" and "Cumulative", but the column name is what is stored.
     */
    @DatabaseField(columnName = "DailyCumulativeTotalExpenditureInKcal")
    private Double mTotalEnergyExpenditureKcal;

    public DBDailyCumulativeTotalEnergyExpenditure()
    {
    }

    public Double getTotalEnergyExpenditureKcal()
    {
        return mTotalEnergyExpenditureKcal;
    }

    public void setTotalEnergyExpenditureKcal(Double energyExpenditureKcal)
    {
        this.mTotalEnergyExpenditureKcal = energyExpenditureKcal;
    }
}
