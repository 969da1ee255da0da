/*
 * ORMLite-mapped row for the HeartBeat table, one row per beat. It does not extend DBObservation;
 * it has its own generated id and a required link to a parent DBHeartBeatsMoonshine. Beats reach
 * the database through that parent's eager foreign collection, which matches children by this
 * foreign field. Each beat stores a time since startup in milliseconds, an envelope value and a
 * beat type.
 */
package com.philips.respironics.actiwatch.database.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "HeartBeat")
public class DBHeartBeat{
    /**
     * Orders 0 and 1 are the only values, so each beat is marked either normal or last in its
     * sequence.
     */
    public enum HeartBeatType {
        NORMAL_BEAT_IN_SEQUENCE(0, "normal beat in sequence"),
        LAST_BEAT_IN_SEQUENCE(1, "last beat in sequence");

        public int order;
        public String apiName;

        HeartBeatType(int order, String apiName) {
            this.order = order;
            this.apiName = apiName;
        }

        /**
         * Returns the constant whose order matches: byOrder(1) gives LAST_BEAT_IN_SEQUENCE, and
         * any other number except 0 gives null.
         */
        public static HeartBeatType byOrder(int order) {
            for (HeartBeatType heartBeatType : HeartBeatType.values()) {
                if (heartBeatType.order == order)
                    return heartBeatType;
            }

            return null;
        }
    }

    /**
     * generatedId lets the database assign the key on insert, so new beats should leave it null.
     */
    @DatabaseField(columnName = "Id", generatedId = true)
    private Long mId;

    /**
     * canBeNull=false means every beat needs a parent. foreignAutoRefresh loads the full parent
     * when a beat is read. foreignAutoCreate inserts a parent that has no id yet before saving the
     * beat. The explicit column definition declares ON DELETE CASCADE, so deleting a HeartBeats
     * row removes its beats in SQL.
     */
    @DatabaseField(columnName = "HeartBeatsId", canBeNull = false, foreign = true, foreignAutoRefresh = true, foreignAutoCreate = true, columnDefinition = "integer references HeartBeats(id) on delete cascade")
    private DBHeartBeatsMoonshine mHeartBeats;

    /**
     * Milliseconds since startup, held in a Long to avoid Integer overflow after about 24.8 days.
     */
    @DatabaseField(columnName = "TimeSinceStartupInMs")
    private Long mTimeSinceStartupInMs;

    @DatabaseField(columnName = "Envelope")
    private Integer mEnvelope;

    @DatabaseField(columnName = "Type")
    private HeartBeatType mHeartBeatType;

    public DBHeartBeat(){
    }

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        this.mId = id;
    }

    public DBHeartBeatsMoonshine getHeartBeats() {
        return mHeartBeats;
    }

    public void setHeartBeats(DBHeartBeatsMoonshine heartBeats) {
        // Assigning a parent here is what ties this beat to that parent's collection once the beat
        // is saved.
        this.mHeartBeats = heartBeats;
    }

    public Long getTimeSinceStartupInMs() {
        return mTimeSinceStartupInMs;
    }

    public void setTimeSinceStartupInMs(Long mTimeSinceStartupInMs) {
        this.mTimeSinceStartupInMs = mTimeSinceStartupInMs;
    }

    public Integer getEnvelope() {
        return mEnvelope;
    }

    public void setEnvelope(Integer envelope) {
        this.mEnvelope = envelope;
    }

    public HeartBeatType getType() {
        return mHeartBeatType;
    }

    public void setType(HeartBeatType heartBeatType) {
        this.mHeartBeatType = heartBeatType;
    }
}
