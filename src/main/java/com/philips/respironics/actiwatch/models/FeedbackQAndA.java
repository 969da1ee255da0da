/*
 * Mutable model for one feedback question: its ID, text, response type and values, a numeric
 * range, the answer, a timestamp and a notification fire date. Only the timestamp accessors add
 * behaviour, with the getter handing back a new Date and the setter ignoring null; every other
 * member stores or returns the value as given.
 */
package com.philips.respironics.actiwatch.models;

import java.util.Calendar;
import java.util.Date;

public class FeedbackQAndA {
    private boolean mIsEnabled;
    /**
     * Boxed, so an unset ID is null, not 0.
     */
    private Integer mID;
    private String mQuestion;
    private String mResponseType;
    private String mResponseValue1;
    private String mResponseValue2;
    /**
     * Boxed like mID, so either bound may be null; unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer mResponseRangeMin;
    private Integer mResponseRangeMax;
    private String mAnswer;
    private Date mTimestamp;
    private Date mNotificationFireDate;

    public boolean isEnabled() {
        return mIsEnabled;
    }

    public void setEnabled(boolean enabled) {
        this.mIsEnabled = enabled;
    }

    public Integer getID() {
        return mID;
    }

    public void setID(final Integer ID) {
        this.mID = ID;
    }

    public String getQuestion() {
        return mQuestion;
    }

    public void setQuestion(final String question) {
        this.mQuestion = question;
    }

    public String getResponseType() {
        return mResponseType;
    }

    public void setResponseType(final String responseType) {
        this.mResponseType = responseType;
    }

    public String getResponseValue1() {
        return mResponseValue1;
    }

    public void setResponseValue1(final String responseValue1) {
        this.mResponseValue1 = responseValue1;
    }

    public String getResponseValue2() {
        return mResponseValue2;
    }

    public void setResponseValue2(final String responseValue2) {
        this.mResponseValue2 = responseValue2;
    }

    public Integer getResponseRangeMin() {
        return mResponseRangeMin;
    }

    public void setResponseRangeMin(final Integer responseRangeMin) {
        this.mResponseRangeMin = responseRangeMin;
    }

    public Integer getResponseRangeMax() {
        return mResponseRangeMax;
    }

    public void setResponseRangeMax(final Integer responseRangeMax) {
        this.mResponseRangeMax = responseRangeMax;
    }

    public String getAnswer() {
        return mAnswer;
    }

    public void setAnswer(final String answer) {
        this.mAnswer = answer;
    }

    public Date getTimestamp() {
        // Rebuilds the instant through a Calendar so the caller gets a new Date with the same
        // milliseconds; changing that Date does not alter mTimestamp.
        if (mTimestamp != null) {
            Long temp = mTimestamp.getTime();
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(temp);
            return cal.getTime();
        } else {
            // Null until a non-null timestamp has been set.
            return null;
        }
    }

    public void setTimestamp(final Date timestamp) {
        // A null argument is ignored, so once set the timestamp cannot be cleared: setTimestamp(d)
        // then setTimestamp(null) leaves d in place. The given Date itself is kept, not a copy.
        if (timestamp != null) {
            this.mTimestamp = timestamp;
        }
    }

    public Date getNotificationFireDate() {
        return mNotificationFireDate;
    }

    public void setNotificationFireDate(final Date notificationFireDate) {
        this.mNotificationFireDate = notificationFireDate;
    }
}
