/*
 * ORMLite entity for one segment of a sleep in the SleepPhase table, tied to its DBSleep through
 * SleepId and holding a position, a State and a duration; State converts between numeric codes,
 * API names and constants.
 */
package com.philips.respironics.actiwatch.database.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "SleepPhase")
public class DBSleepPhase {

    public enum State {
        AWAKE(0, "awake"), ASLEEP(1, "sleeping"), UNKNOWN(2, "unknown");

        public int order;
        public String apiName;

        private State(int order, String apiName) {
            this.order = order;
            this.apiName = apiName;
        }

        /**
         * byOrder(1) returns ASLEEP; any code outside 0 to 2 returns null.
         */
        public static State byOrder(int stateOrder) {
            for (State state : State.values()) {
                if (state.order == stateOrder) {
                    return state;
                }
            }
            return null;
        }

        /**
         * Matches apiName, not the constant name: "sleeping" gives ASLEEP, while "ASLEEP" or null
         * gives null.
         */
        public static State byApiName(String apiName) {
            for (State state : State.values()) {
                if (state.apiName.equals(apiName)) {
                    return state;
                }
            }
            return null;
        }
    }

    @DatabaseField(columnName = "Id", generatedId = true)
    private long mId;

    /**
     * Mandatory parent link; the column definition cascades deletes from Sleep, foreignAutoCreate
     * inserts an unsaved parent when this row is created, and foreignAutoRefresh loads the parent
     * when this row is read.
     */
    @DatabaseField(columnName = "SleepId", canBeNull = false, foreign = true, columnDefinition = "integer references Sleep(id) on delete cascade" ,foreignAutoCreate = true, foreignAutoRefresh = true)
    private DBSleep mDbSleep;

    @DatabaseField(columnName = "Order")
    private Integer mOrder;

    @DatabaseField(columnName = "State")
    private State mState;

    @DatabaseField(columnName = "Duration")
    private Integer mDuration;

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        this.mId = id;
    }

    public DBSleep getDbSleep() {
        return mDbSleep;
    }

    public void setDbSleep(DBSleep dbSleep) {
        this.mDbSleep = dbSleep;
    }

    public Integer getOrder() {
        return mOrder;
    }

    public void setOrder(Integer order) {
        this.mOrder = order;
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        this.mState = state;
    }

    public Integer getDuration() {
        return mDuration;
    }

    public void setDuration(Integer duration) {
        this.mDuration = duration;
    }

}
