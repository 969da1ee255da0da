/*
 * ORMLite-mapped row for the Logs table, a standalone entry with a database-generated id, a
 * timestamp and a LogType value. ORMLite builds rows through the no-argument constructor, and the
 * accessors read and write the three fields.
 */
package com.philips.respironics.actiwatch.database.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.philips.respironics.actiwatch.enums.LogType;

import java.util.Date;

@DatabaseTable(tableName = "Logs")
public class DBLogs {
    public DBLogs() {
    }

    /**
     * The database assigns the id on insert, so new entries should leave it null.
     */
    @DatabaseField(columnName = "Id", generatedId = true)
    private Integer mId;

    @DatabaseField(columnName = "TimeStamp")
    private Date mTimestamp;

    /**
     * Enum column. By default ORMLite stores the LogType constant's name, so renaming a constant
     * leaves old rows unreadable as that type.
     */
    @DatabaseField(columnName = "LogType")
    private LogType mLogType;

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

    public LogType getLogType() {
        return mLogType;
    }

    public void setLogType(LogType mConfigLog) {
        this.mLogType = mConfigLog;
    }
}
