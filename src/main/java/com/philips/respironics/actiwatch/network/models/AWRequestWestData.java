/*
 * Uploads a raw byte array with its timestamp. Gson writes a byte[] as a JSON array of numbers,
 * one per byte, each in the signed range -128 to 127.
 */
package com.philips.respironics.actiwatch.network.models;

import com.google.gson.annotations.SerializedName;

public class AWRequestWestData extends AWRequestBaseData {

    @SerializedName("timeStamp")
    private String mTimeStamp;

    @SerializedName("westData")
    private byte[] mWestData;

    public String getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.mTimeStamp = timeStamp;
    }

    public byte[] getWestData() {
        return mWestData;
    }

    public void setWestData(byte[] westData) {
        this.mWestData = westData;
    }
}
