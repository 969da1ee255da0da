/*
 * ORMLite entity for one sleep record in the Sleep table, extending DBObservation with time in
 * bed, total sleep time, onset latency, interruption count and a start date. Its phases live in
 * the SleepPhase table and point back here through the SleepId foreign column of DBSleepPhase;
 * ORMLite fills the collection when a DBSleep is read.
 */
package com.philips.respironics.actiwatch.database.tables;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "Sleep")
public class DBSleep extends DBObservation {

    @DatabaseField(columnName = "TimeInBed")
    private Integer mTimeInBed;

    @DatabaseField(columnName = "SleepDuration")
    private Integer mTotalSleepTime;

    @DatabaseField(columnName = "Latency")
    private Integer mOnsetLatency;

    @DatabaseField(columnName = "Interruptions")
    private Integer mInterruptions;

    @DatabaseField(columnName = "StartDate")
    private Date mStartDate;

    /**
     * Eager, so the phase rows are loaded together with each DBSleep query rather than on first
     * access; they come back in ascending order of the phase rows' own Id column.
     */
    @ForeignCollectionField(columnName = "SleepPhases", eager = true, orderColumnName = "Id")
    private ForeignCollection<DBSleepPhase> mSleepPhases;

    public ForeignCollection<DBSleepPhase> getSleepPhases() {
        return mSleepPhases;
    }

    public void setSleepPhases(ForeignCollection<DBSleepPhase> sleepPhases) {
        this.mSleepPhases = sleepPhases;
    }

    public Integer getTimeInBed() {
        return mTimeInBed;
    }

    public void setTimeInBed(Integer timeInBed) {
        this.mTimeInBed = timeInBed;
    }

    public Integer getTotalSleepTime() {
        return mTotalSleepTime;
    }

    public void setTotalSleepTime(Integer totalSleepTime) {
        this.mTotalSleepTime = totalSleepTime;
    }

    public Integer getOnsetLatency() {
        return mOnsetLatency;
    }

    public void setOnsetLatency(Integer onsetLatency) {
        this.mOnsetLatency = onsetLatency;
    }

    public Integer getInterruptions() {
        return mInterruptions;
    }

    public void setInterruptions(Integer interruptions) {
        this.mInterruptions = interruptions;
    }

    public Date getStartDate() {
        return mStartDate;
    }

    public void setStartDate(Date startDate) {
        this.mStartDate = startDate;
    }

}
