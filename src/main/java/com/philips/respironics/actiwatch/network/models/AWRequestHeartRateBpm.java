/*
 * One heart-rate reading mapped by Gson to timeStamp and heartRate; the rate is a boxed Integer,
 * so it is null until setHeartRate runs, and unboxing it before then would throw.
 */
package com.philips.respironics.actiwatch.network.models;

import com.google.gson.annotations.SerializedName;

public class AWRequestHeartRateBpm extends AWRequestBaseData {

    @SerializedName("timeStamp")
    private String mTimeStamp;
    @SerializedName("heartRate")
    private Integer mHeartRate;

    public String getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(String mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }

    public Integer getHeartRate() {
        return mHeartRate;
    }

    public void setHeartRate(Integer mHeartRate) {
        this.mHeartRate = mHeartRate;
    }
}
