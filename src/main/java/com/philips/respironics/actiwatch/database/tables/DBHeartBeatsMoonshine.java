/*
 * ORMLite-mapped parent row for the HeartBeats table: an observation that owns a collection of
 * DBHeartBeat rows. ORMLite fills the collection from the child table by matching DBHeartBeat's
 * foreign field to this row's id.
 */
package com.philips.respironics.actiwatch.database.tables;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "HeartBeats")
public class DBHeartBeatsMoonshine extends DBObservation
{
    /**
     * eager=true loads every child beat as soon as the parent is read. A large sequence is
     * therefore pulled into memory all at once.
     */
    @ForeignCollectionField(columnName = "HeartBeats", eager = true)
    private ForeignCollection<DBHeartBeat> mHeartBeats;

    public DBHeartBeatsMoonshine()
    {
    }

    public ForeignCollection<DBHeartBeat> getHeartBeats()
    {
        return mHeartBeats;
    }

    public void setHeartBeats(ForeignCollection<DBHeartBeat> heartBeats)
    {
        this.mHeartBeats = heartBeats;
    }
}
