/*
 * Carries one resting-heart-rate value and its timestamp for upload, under the keys "timeStamp"
 * and "restingHeartRate", alongside the AWRequestBaseData fields.
 */
package com.philips.respironics.actiwatch.network.models;

import com.google.gson.annotations.SerializedName;

public class AWRequestRestingHeartRate extends AWRequestBaseData {

    @SerializedName("timeStamp")
    private String mTimeStamp;

    /**
     * This is an Integer rather than an int, so a reading that is never set stays null instead of
     * 0.
     */
    @SerializedName("restingHeartRate")
    private Integer mRestingHeartRate;

    public String getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.mTimeStamp = timeStamp;
    }

    public Integer getRestingHeartRate() {
        return mRestingHeartRate;
    }

    public void setRestingHeartRate(Integer restingHeartRate) {
        this.mRestingHeartRate = restingHeartRate;
    }
}
