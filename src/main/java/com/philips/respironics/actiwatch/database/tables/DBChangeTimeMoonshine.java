/*
 * ORMLite-mapped row for the ChangeTime table that records a clock change: the time and offset in
 * minutes before the change and the time and offset after it, alongside the columns DBObservation
 * maps. ORMLite fills the four fields through the no-argument constructor, and the getters and
 * setters expose them to application code.
 */
package com.philips.respironics.actiwatch.database.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "ChangeTime")
public class DBChangeTimeMoonshine extends DBObservation
{
    @DatabaseField(columnName = "OldTime")
    private Date mOldTime;

    /**
     * Boxed Integer, so an offset that was never set stays null instead of defaulting to 0; the
     * same holds for the new offset below.
     */
    @DatabaseField(columnName = "OldOffsetInMinutes")
    private Integer mOldOffsetTimeInMinutes;

    @DatabaseField(columnName = "NewTime")
    private Date mNewTime;

    @DatabaseField(columnName = "NewOffsetInMinutes")
    private Integer mNewOffsetTimeInMinutes;

    /**
     * ORMLite needs this no-argument constructor to create instances when it reads rows back.
     */
    public DBChangeTimeMoonshine()
    {
    }

    public Date getOldTime()
    {
        return mOldTime;
    }

    public void setOldTime(Date oldTime)
    {
        this.mOldTime = oldTime;
    }

    public Integer getOldOffsetTimeInMinutes()
    {
        return mOldOffsetTimeInMinutes;
    }

    public void setOldOffsetTimeInMinutes(Integer oldOffsetTimeInMinutes)
    {
        this.mOldOffsetTimeInMinutes = oldOffsetTimeInMinutes;
    }

    public Date getNewTime()
    {
        return mNewTime;
    }

    public void setNewTime(Date newTime)
    {
        this.mNewTime = newTime;
    }

    public Integer getNewOffsetTimeInMinutes()
    {
        return mNewOffsetTimeInMinutes;
    }

    public void setNewOffsetTimeInMinutes(Integer newOffsetTimeInMinutes)
    {
        this.mNewOffsetTimeInMinutes = newOffsetTimeInMinutes;
    }
}
