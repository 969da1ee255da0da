/*
 * ORMLite entity holding a server sync time as a Date in the ServerTimeStamp column, keyed by a
 * generated id.
 */
package com.philips.respironics.actiwatch.database.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "ServerLastSyncTimeStamp")
public class DBServerLastSyncTimeStamp {
    /**
     * Assigned by the database on insert, so it stays null until the row is created; it has no
     * accessor.
     */
    @DatabaseField(columnName = "ServerId", generatedId = true)
    private Long Id;

    /**
     * Last sync time stamp of the server
     */
    @DatabaseField(columnName = "ServerTimeStamp")
    private Date mTimeStamp;


    public Date getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(Date timeStamp) {
        this.mTimeStamp = timeStamp;
    }
}
