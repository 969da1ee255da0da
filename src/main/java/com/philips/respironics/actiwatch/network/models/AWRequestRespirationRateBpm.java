/*
 * Carries one respiration-rate reading and its timestamp for upload, adding the "timeStamp" and
 * "respirationRate" keys to the fields inherited from AWRequestBaseData.
 */
package com.philips.respironics.actiwatch.network.models;

import com.google.gson.annotations.SerializedName;

/*
    respirationRate: This represents the respiration rate in bpm
*/
public class AWRequestRespirationRateBpm extends AWRequestBaseData {

    @SerializedName("timeStamp")
    private String mTimeStamp;

    /**
     * This is a boxed Integer, so an unset rate stays null rather than defaulting to 0.
     */
    @SerializedName("respirationRate")
    private Integer mRespirationRate;

    public String getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.mTimeStamp = timeStamp;
    }

    public Integer getRespirationRate() {
        return mRespirationRate;
    }

    public void setRespirationRate(Integer respirationRate) {
        this.mRespirationRate = respirationRate;
    }
}
