/*
 * Holds a deserialized calendar system as two strings, "calendarType" and "id", and serves as the
 * chronology part of AWResponseDateOfBirth.
 */
package com.philips.respironics.actiwatch.network.models;

import com.google.gson.annotations.SerializedName;

public class AWResponseChronology {

    @SerializedName("calendarType")
    private String mCalendarType;

    /**
     * Both values are plain strings and stay null when their key is absent from the response.
     */
    @SerializedName("id")
    private String mId;


    // --------------------------------
    // methods
    // --------------------------------
    public String getCalendarType() {
        return mCalendarType;
    }

    public void setCalendarType(String date) {
        this.mCalendarType = date;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }
}
