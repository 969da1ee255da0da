/*
 * Holds a deserialized sleep summary: start and end times, onset and offset, total sleep, rest and
 * sleep intervals, efficiency, a WASO value and a source string. The fields are public, so code
 * can read or write them directly as well as through the accessors, and both routes see the same
 * values.
 */
package com.philips.respironics.actiwatch.network.models;

import com.google.gson.annotations.SerializedName;

public class AWResponseSleepData {


    /**
     * Every numeric field is a primitive, so a key missing from the response leaves 0 or 0.0,
     * which cannot be told apart from a real zero. Only sleepSource can be null.
     */
    @SerializedName("sleepStartTime")
    public long sleepStartTime;

    @SerializedName("sleepEndTime")
    public long sleepEndTime;

    @SerializedName("sleepOnSet")
    public int sleepOnSet;

    @SerializedName("sleepOffSet")
    public int sleepOffSet;

    @SerializedName("totalSleep")
    public double totalSleep;

    @SerializedName("restInterval")
    public int restInterval;

    @SerializedName("sleepInterval")
    public int sleepInterval;

    @SerializedName("sleepEfficiency")
    public double sleepEfficiency;

    /**
     * The wire key is the upper-case "WASO", while the field and accessors use waso.
     */
    @SerializedName("WASO")
    public int waso;

    @SerializedName("sleepSource")
    public String sleepSource;

    /**
     * The accessors only read and write the public fields and add no conversion or checks.
     */
    public long getSleepStartTime() {
        return sleepStartTime;
    }
    public void setSleepStartTime(long sleep_start_time) {
        sleepStartTime = sleep_start_time;
    }
    public long getSleepEndTime() {
        return sleepEndTime;
    }
    public void setSleepEndTime(long sleep_end_time) {
        sleepEndTime = sleep_end_time;
    }

    public int getSleepOnSet() {
        return sleepOnSet;
    }
    public void setSleepOnSet(int sleep_on_set) {
        sleepOnSet = sleep_on_set;
    }

    public int getSleepOffSet() {
        return sleepOffSet;
    }
    public void setSleepOffSet(int sleep_off_set) {
        sleepOffSet = sleep_off_set;
    }

    public double getTotalSleep() {
        return totalSleep;
    }
    public void setTotalSleep(double total_sleep) {
        totalSleep = total_sleep;
    }

    public int getRestInterval() {
        return restInterval;
    }
    public void setRestInterval(int rest_interval) {
        restInterval = rest_interval;
    }

    public int getSleepInterval() {
        return sleepInterval;
    }
    public void setSleepInterval(int sleep_interval) {
        sleepInterval = sleep_interval;
    }

    public double getSleepEfficiency() {
        return sleepEfficiency;
    }
    public void setSleepEfficiency(double sleep_efficiency) {
        sleepEfficiency = sleep_efficiency;
    }

    public int getWaso() {
        return waso;
    }
    public void setWaso(int waso) {
        this.waso = waso;
    }

    public String getSleepSource() {
        return sleepSource;
    }
    public void setSleepSource(String sleepSource) {
        this.sleepSource = sleepSource;
    }
}
