/*
 * Carries one battery reading for the upload blob: a timestamp, a boxed Integer level and a
 * charging state of type DBBatteryState.ChargingState, taken straight from the database tables
 * package.
 */
package com.philips.respironics.actiwatch.network.models;

import com.google.gson.annotations.SerializedName;
import com.philips.respironics.actiwatch.database.tables.DBBatteryState;

/**
 * Battery state sent to the server with battery state
 */
public class AWRequestBatteryStateMoonshine extends AWRequestBaseData {

    @SerializedName("timeStamp")
    private String mTimeStamp;
    @SerializedName("batteryLevel")
    private Integer mBatteryLevel;
    /**
     * Gson serializes this value however the DBBatteryState.ChargingState type defines it, so a
     * change to that type changes what is sent under batteryChargingState.
     */
    @SerializedName("batteryChargingState")
    private DBBatteryState.ChargingState mChargingState;

    public String getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(String mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }

    public Integer getBatteryLevel() {
        return mBatteryLevel;
    }

    public void setBatteryLevel(Integer mBatteryLevel) {
        this.mBatteryLevel = mBatteryLevel;
    }

    public DBBatteryState.ChargingState getChargingState() {
        return mChargingState;
    }

    public void setChargingState(DBBatteryState.ChargingState mChargingState) {
        this.mChargingState = mChargingState;
    }
}
