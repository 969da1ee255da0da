/*
 * Holds one active-energy reading as a Gson-mapped pair: a timestamp string, stored as given with
 * no format check, and a boxed Double that stays null until setActiveEnergy is called.
 */
package com.philips.respironics.actiwatch.network.models;

import com.google.gson.annotations.SerializedName;

public class AWRequestActiveEnergyExpenditureInKcal extends AWRequestBaseData {

    @SerializedName("timeStamp")
    private String mTimeStamp;
    @SerializedName("activeEnergy")
    private Double mActiveEnergy;

    public String getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(String mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }

    public Double getActiveEnergy() {
        return mActiveEnergy;
    }

    public void setActiveEnergy(Double mActiveEnergy) {
        this.mActiveEnergy = mActiveEnergy;
    }
}
