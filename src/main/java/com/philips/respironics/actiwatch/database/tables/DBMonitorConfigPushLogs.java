/*
 * ORMLite-mapped row for the MonitorConfigPushLogs table, a standalone entry with a generated id,
 * a timestamp and a free-text configuration log string. It does not extend DBObservation.
 */
package com.philips.respironics.actiwatch.database.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "MonitorConfigPushLogs")
public class DBMonitorConfigPushLogs {

    public DBMonitorConfigPushLogs() {
    }

    @DatabaseField(columnName = "Id", generatedId = true)
    private Integer mId;

    @DatabaseField(columnName = "TimeStamp")
    private Date mTimestamp;

    /**
     * The column is named LogType like DBLogs' enum column, but here it is a plain string in a
     * separate table. The Java name mConfigLog, not the column name, matches what the accessors
     * handle.
     */
    @DatabaseField(columnName = "LogType")
    private String mConfigLog;

    public Integer getId() {
        return mId;
    }

    public void setId(Integer mId) {
        this.mId = mId;
    }

    public Date getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(Date mTimestamp) {
        this.mTimestamp = mTimestamp;
    }

    public String getConfigLog() {
        return mConfigLog;
    }

    public void setConfigLog(String mConfigLog) {
        this.mConfigLog = mConfigLog;
    }
}
