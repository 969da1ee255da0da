/*
 * Describes one activity session for the upload blob: a timestamp, an activity type and a
 * duration, each mapped by Gson to the key in its annotation and null until set.
 */
package com.philips.respironics.actiwatch.network.models;

import com.google.gson.annotations.SerializedName;

/**
 * Activity sessions details
 */
public class AWRequestActivitySession extends AWRequestBaseData {

    @SerializedName("timeStamp")
    private String mTimeStamp;
    @SerializedName("activityType")
    private String mActivityType;
    /**
     * Sent under activitySessionDuration as a boxed Long; this class enforces no unit or range, so
     * the caller decides both.
     */
    @SerializedName("activitySessionDuration")
    private Long mActivitySessionDuration;

    public String getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(String mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }

    public String getActivityType() {
        return mActivityType;
    }

    public void setActivityType(String mActivityType) {
        this.mActivityType = mActivityType;
    }

    public Long getActivitySessionDuration() {
        return mActivitySessionDuration;
    }

    public void setActivitySessionDuration(Long mActivitySessionDuration) {
        this.mActivitySessionDuration = mActivitySessionDuration;
    }
}
