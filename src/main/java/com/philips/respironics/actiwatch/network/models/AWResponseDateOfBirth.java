/*
 * Holds a deserialized date of birth, split into year, month name and number, leap-year flag, day
 * of month, week and year, era, and a nested chronology.
 */
package com.philips.respironics.actiwatch.network.models;

import com.google.gson.annotations.SerializedName;

public class AWResponseDateOfBirth {
    /**
     * Each field is filled independently from its own key, and nothing here derives or checks one
     * against another. For example, a month of "MARCH" with a monthValue of 2 is stored exactly as
     * received.
     */
    @SerializedName("year")
    private Integer mYear;
    @SerializedName("month")
    private String mMonth;
    @SerializedName("monthValue")
    private Integer mMonthValue;
    /**
     * This is a Boolean wrapper, so the flag is null when absent rather than false. Unboxing it
     * directly in that case throws a NullPointerException.
     */
    @SerializedName("leapYear")
    private Boolean mLeapYear;
    @SerializedName("dayOfMonth")
    private Integer mDayOfMonth;
    @SerializedName("dayOfWeek")
    private String mDayOfWeek;
    @SerializedName("dayOfYear")
    private Integer mDayOfYear;
    @SerializedName("era")
    private String mEra;
    /**
     * This nested object is mapped by AWResponseChronology and is null when the response has no
     * "chronology" key.
     */
    @SerializedName("chronology")
    private AWResponseChronology mChronology;

    public Integer getYear() {
        return mYear;
    }

    public void setYear(Integer year) {
        this.mYear = year;
    }

    public String getMonth() {
        return mMonth;
    }

    public void setMonth(String month) {
        this.mMonth = month;
    }

    public Integer getMonthValue() {
        return mMonthValue;
    }

    public void setMonthValue(Integer month_value) {
        this.mMonthValue = month_value;
    }

    public Boolean getLeapYear() {
        return mLeapYear;
    }

    public void setLeapYear(Boolean leap_year) {
        this.mLeapYear = leap_year;
    }

    public Integer getDayOfMonth() {
        return mDayOfMonth;
    }

    public void setDayOfMonth(Integer day_of_month) {
        this.mDayOfMonth = day_of_month;
    }

    public String getDayOfWeek() {
        return mDayOfWeek;
    }

    public void setDayOfWeek(String day_of_week) {
        this.mDayOfWeek = day_of_week;
    }

    public Integer getDayOfYear() {
        return mDayOfYear;
    }

    public void setDayOfYear(Integer day_of_year) {
        this.mDayOfYear = day_of_year;
    }

    public String getEra() {
        return mEra;
    }

    public void setEra(String era) {
        this.mEra = era;
    }

    public AWResponseChronology getChronology() {
        return mChronology;
    }

    public void setChronology(AWResponseChronology chronology) {
        this.mChronology = chronology;
    }
}
