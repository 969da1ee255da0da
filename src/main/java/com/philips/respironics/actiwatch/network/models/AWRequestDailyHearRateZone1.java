/*
 * One zone-1 entry for the upload blob: a timestamp and a boxed Long sent under
 * heartRateZone1DurationInSec, while the field and accessors use the DailyHeartRateZone1 name;
 * both values stay null until set.
 */
package com.philips.respironics.actiwatch.network.models;

import com.google.gson.annotations.SerializedName;

public class AWRequestDailyHearRateZone1 extends AWRequestBaseData {

    @SerializedName("timeStamp")
    private String mTimeStamp;
    @SerializedName("heartRateZone1DurationInSec")
    private Long mDailyHeartRateZone1;

    public String getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(String mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }

    public Long getDailyHeartRateZone1() {
        return mDailyHeartRateZone1;
    }

    public void setDailyHeartRateZone1(Long mDailyHeartRateZone1) {
        this.mDailyHeartRateZone1 = mDailyHeartRateZone1;
    }
}
