/*
 * Sends a reset-source enum value with its timestamp, on top of the AWRequestBaseData fields.
 */
package com.philips.respironics.actiwatch.network.models;

import com.google.gson.annotations.SerializedName;
import com.philips.respironics.actiwatch.database.tables.DBResetSourceMoonshine;

public class AWRequestResetSource extends AWRequestBaseData {

    @SerializedName("timeStamp")
    private String mTimeStamp;
    @SerializedName("resetSource")
    private DBResetSourceMoonshine.ResetSource mResetSource;

    public String getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(String  mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }

    public DBResetSourceMoonshine.ResetSource getResetSource() {
        return mResetSource;
    }

    public void setResetSource(DBResetSourceMoonshine.ResetSource resetSource) {
        this.mResetSource = resetSource;
    }
}
