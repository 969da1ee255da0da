/*
 * ORMLite-mapped row for the MonitorFirmwareUploadLogs table, a standalone entry with a generated
 * id, a timestamp and a firmware version string. The layout matches the config push log.
 */
package com.philips.respironics.actiwatch.database.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "MonitorFirmwareUploadLogs")
public class DBMonitorFirmwareUploadLogs {

    public DBMonitorFirmwareUploadLogs() {
    }

    @DatabaseField(columnName = "Id", generatedId = true)
    private Integer mId;

    @DatabaseField(columnName = "TimeStamp")
    private Date mTimestamp;

    /**
     * The firmware version is written to a column named LogType. Queries on this table must use
     * that column name, not one derived from the Java field name.
     */
    @DatabaseField(columnName = "LogType")
    private String mFirmwareVersion;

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

    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    public void setFirmwareVersion(String mFirmwareVersion) {
        this.mFirmwareVersion = mFirmwareVersion;
    }
}
