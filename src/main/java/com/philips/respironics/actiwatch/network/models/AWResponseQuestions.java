/*
 * Describes one question delivered in a configuration response: its text, how it may be answered,
 * and when it recurs. Gson fills every field from the key in its annotation. Values are stored as
 * strings or boxed integers and are neither parsed nor checked. So the date, time, pattern and
 * weekday formats are whatever the response sends, and the code that reads them must interpret
 * them.
 */
package com.philips.respironics.actiwatch.network.models;

import com.google.gson.annotations.SerializedName;

public class AWResponseQuestions {

    @SerializedName("question")
    private String mQuestion;
    /**
     * The response type is free text here, and nothing ties it to which of responseValue1,
     * responseValue2 or the range bounds are filled, so any of them may be null.
     */
    @SerializedName("responseType")
    private String mResponseType;
    @SerializedName("responseValue1")
    private String mResponseValue1;
    @SerializedName("responseValue2")
    private String mResponseValue2;
    /**
     * These bounds are boxed Integers and are null when absent. Nothing checks that the minimum is
     * at most the maximum, so a min of 10 and a max of 1 are stored as given.
     */
    @SerializedName("responseRangeMin")
    private Integer mResponseRangeMin;
    @SerializedName("responseRangeMax")
    private Integer mResponseRangeMax;
    @SerializedName("monitorConfigurationId")
    private Integer mMonitorConfigurationId;
    /**
     * The start and end dates are raw strings, so comparing them or checking that the start comes
     * before the end requires parsing by the caller.
     */
    @SerializedName("recurrenceStartDate")
    private String mRecurrenceStartDate;
    @SerializedName("recurrenceEndDate")
    private String mRecurrenceEndDate;
    @SerializedName("recurrencePattern")
    private String mRecurrencePattern;
    @SerializedName("recurrenceWeekdays")
    private String mRecurrenceWeekdays;
    /**
     * There are three fixed time slots rather than a list, and any slot the response leaves out
     * stays null. A schedule with a fourth time has no field to go in.
     */
    @SerializedName("recurrenceTime1")
    private String mRecurrenceTime1;
    @SerializedName("recurrenceTime2")
    private String mRecurrenceTime2;
    @SerializedName("recurrenceTime3")
    private String mRecurrenceTime3;

    public String getQuestion() {
        return mQuestion;
    }

    public void setQuestion(String question) {
        this.mQuestion = question;
    }

    public String getResponseType() {
        return mResponseType;
    }

    /**
     * The setter parameters use snake_case names, but only the field and its annotation affect
     * serialization.
     */
    public void setResponseType(String response_type) {
        this.mResponseType = response_type;
    }

    public String getResponseValue1() {
        return mResponseValue1;
    }

    public void setResponseValue1(String response_value_1) {
        this.mResponseValue1 = response_value_1;
    }

    public String getResponseValue2() {
        return mResponseValue2;
    }

    public void setResponseValue2(String response_value_2) {
        this.mResponseValue2 = response_value_2;
    }

    public Integer getResponseRangeMin() {
        return mResponseRangeMin;
    }

    public void setResponseRangeMin(Integer response_range_min) {
        this.mResponseRangeMin = response_range_min;
    }

    public Integer getResponseRangeMax() {
        return mResponseRangeMax;
    }

    public void setResponseRangeMax(Integer response_range_max) {
        this.mResponseRangeMax = response_range_max;
    }

    public Integer getMonitorConfigurationId() {
        return mMonitorConfigurationId;
    }

    public void setMonitorConfigurationId(Integer monitor_configuration_id) {
        this.mMonitorConfigurationId = monitor_configuration_id;
    }

    public String getRecurrenceStartDate() {
        return mRecurrenceStartDate;
    }

    public void setRecurrenceStartDate(String recurrence_start_date) {
        this.mRecurrenceStartDate = recurrence_start_date;
    }

    public String getRecurrenceEndDate() {
        return mRecurrenceEndDate;
    }

    public void setRecurrenceEndDate(String recurrence_end_date) {
        this.mRecurrenceEndDate = recurrence_end_date;
    }

    public String getRecurrencePattern() {
        return mRecurrencePattern;
    }

    public void setRecurrencePattern(String recurrence_pattern) {
        this.mRecurrencePattern = recurrence_pattern;
    }

    public String getRecurrenceWeekdays() {
        return mRecurrenceWeekdays;
    }

    public void setRecurrenceWeekdays(String recurrence_weekdays) {
        this.mRecurrenceWeekdays = recurrence_weekdays;
    }

    public String getRecurrenceTime1() {
        return mRecurrenceTime1;
    }

    public void setRecurrenceTime1(String recurrence_time_1) {
        this.mRecurrenceTime1 = recurrence_time_1;
    }

    public String getRecurrenceTime2() {
        return mRecurrenceTime2;
    }

    public void setRecurrenceTime2(String recurrence_time_2) {
        this.mRecurrenceTime2 = recurrence_time_2;
    }

    public String getRecurrenceTime3() {
        return mRecurrenceTime3;
    }

    public void setRecurrenceTime3(String recurrence_time_3) {
        this.mRecurrenceTime3 = recurrence_time_3;
    }

}
