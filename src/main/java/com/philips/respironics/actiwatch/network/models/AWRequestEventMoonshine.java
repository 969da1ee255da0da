/*
 * Carries one battery event for the upload blob: a timestamp and a value of type
 * DBEventMoonshine.EventMoonshine, taken from the database tables package.
 */
package com.philips.respironics.actiwatch.network.models;

import com.google.gson.annotations.SerializedName;
import com.philips.respironics.actiwatch.database.tables.DBEventMoonshine;

public class AWRequestEventMoonshine extends AWRequestBaseData {

    @SerializedName("timeStamp")
    private String mTimeStamp;
    /**
     * Gson serializes this value however DBEventMoonshine.EventMoonshine defines it, so a change
     * to that type changes what is sent under batteryEvent.
     */
    @SerializedName("batteryEvent")
    private DBEventMoonshine.EventMoonshine mEventMoonshine;

    public String getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(String mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }

    public DBEventMoonshine.EventMoonshine getEventMoonshine() {
        return mEventMoonshine;
    }

    public void setEventMoonshine(DBEventMoonshine.EventMoonshine eventMoonshine) {
        this.mEventMoonshine = eventMoonshine;
    }
}
