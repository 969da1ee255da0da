/*
 * One activity-count entry mapped by Gson to the keys timeStamp and activityCount; the count is a
 * boxed Long rather than an Integer, and both fields stay null until their setters run.
 */
package com.philips.respironics.actiwatch.network.models;

import com.google.gson.annotations.SerializedName;

public class AWRequestActivityCountPerMinute extends AWRequestBaseData {

    @SerializedName("timeStamp")
    private String mTimeStamp;
    @SerializedName("activityCount")
    private Long mActivityCount;

    public String getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(String mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }

    public Long getActivityCount() {
        return mActivityCount;
    }

    public void setActivityCount(Long mActivityCount) {
        this.mActivityCount = mActivityCount;
    }
}
