/*
 * One cardio fitness index reading for the upload blob, mapped by Gson to timeStamp and
 * cardioFitnessIndex; the index is a boxed Integer, so an unset value is null, and no range is
 * checked.
 */
package com.philips.respironics.actiwatch.network.models;

import com.google.gson.annotations.SerializedName;

public class AWRequestCardioFitnessIndex extends AWRequestBaseData {

    @SerializedName("timeStamp")
    private String mTimeStamp;
    @SerializedName("cardioFitnessIndex")
    private Integer mCardioFitnessIndex;

    public String getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(String mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }

    public Integer getCardioFitnessIndex() {
        return mCardioFitnessIndex;
    }

    public void setCardioFitnessIndex(Integer mCardioFitnessIndex) {
        this.mCardioFitnessIndex = mCardioFitnessIndex;
    }
}
