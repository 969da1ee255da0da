/*
 * Carries a step count and its timestamp for upload as the "steps" and "timeStamp" keys, on top of
 * the AWRequestBaseData fields. The count is boxed, so an unset count means null.
 */
package com.philips.respironics.actiwatch.network.models;

import com.google.gson.annotations.SerializedName;

public class AWRequestSteps extends AWRequestBaseData {

    @SerializedName("timeStamp")
    private String mTimeStamp;

    @SerializedName("steps")
    private Integer mSteps;

    public String getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.mTimeStamp = timeStamp;
    }

    public Integer getSteps() {
        return mSteps;
    }

    public void setSteps(Integer steps) {
        this.mSteps = steps;
    }
}
