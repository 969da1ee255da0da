/*
 * One zone-2 entry for the upload blob: a timestamp and a boxed Long sent under
 * heartRateZone2DurationInSec, while the field and accessors use the DailyHeartRateZone2 name;
 * both values stay null until set.
 */
package com.philips.respironics.actiwatch.network.models;

import com.google.gson.annotations.SerializedName;

public class AWRequestDailyHearRateZone2 extends AWRequestBaseData {

    @SerializedName("timeStamp")
    private String mTimeStamp;
    @SerializedName("heartRateZone2DurationInSec")
    private Long mDailyHeartRateZone2;

    public String getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(String mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }

    public Long getDailyHeartRateZone2() {
        return mDailyHeartRateZone2;
    }

    public void setDailyHeartRateZone2(Long mDailyHeartRateZone2) {
        this.mDailyHeartRateZone2 = mDailyHeartRateZone2;
    }
}
