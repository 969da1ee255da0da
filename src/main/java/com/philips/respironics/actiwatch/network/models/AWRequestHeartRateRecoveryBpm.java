/*
 * Carries one heart-rate-recovery reading and its timestamp as a request body, on top of the
 * AWRequestBaseData fields. The @SerializedName strings, not the field names, set the JSON keys
 * "timeStamp" and "heartRateRecovery".
 */
package com.philips.respironics.actiwatch.network.models;

import com.google.gson.annotations.SerializedName;

public class AWRequestHeartRateRecoveryBpm extends AWRequestBaseData {

    @SerializedName("timeStamp")
    private String mTimeStamp;
    @SerializedName("heartRateRecovery")
    private Integer mHeartRateRecovery;

    public String getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.mTimeStamp = timeStamp;
    }

    public Integer getHeartRateRecovery() {
        return mHeartRateRecovery;
    }

    public void setHeartRateRecovery(Integer heartRateRecovery) {
        this.mHeartRateRecovery = heartRateRecovery;
    }
}
