/*
 * One active-minutes entry mapped by Gson to the keys timeStamp and activeMinutes; the count is a
 * boxed Integer, so getActiveMinutes returns null if unset and unboxing it then would throw.
 */
package com.philips.respironics.actiwatch.network.models;

import com.google.gson.annotations.SerializedName;

public class AWRequestActiveMinutes extends AWRequestBaseData {

    @SerializedName("timeStamp")
    private String mTimeStamp;
    @SerializedName("activeMinutes")
    private Integer mActiveMinutes;

    public String getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(String mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }

    public Integer getActiveMinutes() {
        return mActiveMinutes;
    }

    public void setActiveMinutes(Integer mActiveMinutes) {
        this.mActiveMinutes = mActiveMinutes;
    }
}
