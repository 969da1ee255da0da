/*
 * Holds one free-text feedback entry and the timestamp it belongs to. Unlike most request models
 * here, it does not extend AWRequestBaseData, so only these two keys are serialized.
 */
package com.philips.respironics.actiwatch.network.models;

import com.google.gson.annotations.SerializedName;

public class AWRequestUnpromptedFeedback {

    @SerializedName("timeStamp")
    private String mTimeStamp;

    @SerializedName("feedback")
    private String mFeedback;

    public String getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.mTimeStamp = timeStamp;
    }

    public String getFeedback() {
        return mFeedback;
    }

    public void setFeedback(String feedback) {
        this.mFeedback = feedback;
    }

}
