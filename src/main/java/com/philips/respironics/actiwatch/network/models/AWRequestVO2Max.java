/*
 * Carries one VO2 max value and its timestamp, on top of the AWRequestBaseData fields. The value
 * is a boxed Integer that stays null when unset.
 */
package com.philips.respironics.actiwatch.network.models;

import com.google.gson.annotations.SerializedName;

public class AWRequestVO2Max extends AWRequestBaseData {

    @SerializedName("timeStamp")
    private String mTimeStamp;

    @SerializedName("vo2Max")
    private Integer mVo2Max;

    public String getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.mTimeStamp = timeStamp;
    }

    public Integer getVo2Max() {
        return mVo2Max;
    }

    public void setVo2Max(Integer vo2Max) {
        this.mVo2Max = vo2Max;
    }
}
