/*
 * ORMLite-mapped row for the EnergyExpenditure table that adds a single kilocalorie value to
 * DBObservation's columns.
 */
package com.philips.respironics.actiwatch.database.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "EnergyExpenditure")
public class DBEnergyExpenditure extends DBObservation
{
    @DatabaseField(columnName = "EnergyExpenditureInKcal")
    private Double mEnergyExpenditure;

    public DBEnergyExpenditure()
    {
    }

    public Double getEnergyExpenditure()
    {
        return mEnergyExpenditure;
    }

    /**
     * The parameter shares the field's name, so "this." is what sends the value to the field
     * rather than back to the parameter.
     */
    public void setEnergyExpenditure(Double mEnergyExpenditure)
    {
        this.mEnergyExpenditure = mEnergyExpenditure;
    }
}
