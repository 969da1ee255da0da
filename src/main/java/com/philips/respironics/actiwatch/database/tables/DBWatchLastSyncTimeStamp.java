/*
 * ORMLite entity for the WatchLastSyncTimeStamp table holding one Date per row.
 */
package com.philips.respironics.actiwatch.database.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "WatchLastSyncTimeStamp")
public class DBWatchLastSyncTimeStamp {

    /**
     * The key field Id maps to the column WatchId and is generated by the database on insert; the
     * class offers no accessor for it.
     */
    @DatabaseField(columnName = "WatchId", generatedId = true)
    private Long Id;

    @DatabaseField(columnName = "WatchTimeStamp")
    private Date mTimeStamp;

    public Date getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(Date timeStamp) {
        mTimeStamp = timeStamp;
    }

}
