/*
 * ORMLite entity for the TDRPushStatus table that records one Date per row, with the row Id
 * generated by the database on insert and no accessor offered for it.
 */
package com.philips.respironics.actiwatch.database.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "TDRPushStatus")
public class DBTDRPushStatus
{
    @DatabaseField(columnName = "Id", generatedId = true)
    private Integer mId;

    @DatabaseField(columnName = "Timestamp")
    private Date mTimestamp;

    public Date getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(Date timeStamp) {
        mTimestamp = timeStamp;
    }
}
