/*
 * Carries a total-energy-expenditure value with its timestamp, on top of the AWRequestBaseData
 * fields.
 */
package com.philips.respironics.actiwatch.network.models;

import com.google.gson.annotations.SerializedName;

public class AWRequestTotalEnergyExpenditure extends AWRequestBaseData {

    @SerializedName("timeStamp")
    private String mTimeStamp;

    /**
     * Unlike the other reading models, this value is a Double, so fractional amounts survive
     * serialization. An unset value stays null.
     */
    @SerializedName("totalEnergyExpenditure")
    private Double mTotalEnergyExpenditure;

    public String getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.mTimeStamp = timeStamp;
    }

    public Double getTotalEnergyExpenditure() {
        return mTotalEnergyExpenditure;
    }

    public void setTotalEnergyExpenditure(Double totalEnergyExpenditure) {
        this.mTotalEnergyExpenditure = totalEnergyExpenditure;
    }
}
