/*
 * Carries two display strings, a date and a time, on top of DBAggregatedObservation; the setters
 * keep whatever text they get, null included, with no parsing or checks.
 */
package com.philips.respironics.actiwatch.database.models;

/**
 * Last server upload as display text: a local date and a local time.
 */
public class DBAggregatedServerLastSyncTime extends DBAggregatedObservation {

    private String mDate;

    private String mTime;

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        this.mDate = date;
    }

    public String getTime() {
        return mTime;
    }

    public void setTime(String time) {
        this.mTime = time;
    }
}
