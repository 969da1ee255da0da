/*
 * One zone-3 entry for the upload blob: a timestamp and a boxed Long sent under
 * heartRateZone3DurationInSec, while the field and accessors use the DailyHeartRateZone3 name;
 * both values stay null until set.
 */
package com.philips.respironics.actiwatch.network.models;

import com.google.gson.annotations.SerializedName;

public class AWRequestDailyHearRateZone3 extends AWRequestBaseData {

    @SerializedName("timeStamp")
    private String mTimeStamp;
    @SerializedName("heartRateZone3DurationInSec")
    private Long mDailyHeartRateZone3;

    public String getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(String mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }

    public Long getDailyHeartRateZone3() {
        return mDailyHeartRateZone3;
    }

    public void setDailyHeartRateZone3(Long mDailyHeartRateZone3) {
        this.mDailyHeartRateZone3 = mDailyHeartRateZone3;
    }
}
