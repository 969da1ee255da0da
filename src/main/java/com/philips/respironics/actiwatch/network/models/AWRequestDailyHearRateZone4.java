/*
 * One zone-4 entry for the upload blob: a timestamp and a boxed Long sent under
 * heartRateZone4DurationInSec, while the field and accessors use the DailyHeartRateZone4 name;
 * both values stay null until set.
 */
package com.philips.respironics.actiwatch.network.models;

import com.google.gson.annotations.SerializedName;

public class AWRequestDailyHearRateZone4 extends AWRequestBaseData {

    @SerializedName("timeStamp")
    private String mTimeStamp;
    @SerializedName("heartRateZone4DurationInSec")
    private Long mDailyHeartRateZone4;

    public String getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(String mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }

    public Long getDailyHeartRateZone4() {
        return mDailyHeartRateZone4;
    }

    public void setDailyHeartRateZone4(Long mDailyHeartRateZone4) {
        this.mDailyHeartRateZone4 = mDailyHeartRateZone4;
    }
}
