/*
 * ORMLite entity for the SleepData table, one row per date holding a sleep efficiency and a sleep
 * total as doubles, keyed by a generated id that has no accessor.
 */
package com.philips.respironics.actiwatch.database.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "SleepData")
public class DBSleepData {

    @DatabaseField(columnName = "Id", generatedId = true)
    private Long mId;

    /**
     * Primitive doubles, so a value never set is persisted as 0.0 rather than null.
     */
    @DatabaseField(columnName = "SleepEfficiency")
    private double mSleepEfficiency;

    @DatabaseField(columnName = "SleepTotal")
    private double mSleepTotal;

    @DatabaseField(columnName = "SleepDate")
    private Date date;

    public double getmSleepEfficiency() {
        return mSleepEfficiency;
    }

    public void setmSleepEfficiency(double mSleepEfficiency) {
        this.mSleepEfficiency = mSleepEfficiency;
    }

    public double getmSleepTotal() {
        return mSleepTotal;
    }

    public void setmSleepTotal(double mSleepTotal) {
        this.mSleepTotal = mSleepTotal;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

}
