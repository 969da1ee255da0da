/*
 * Read-only holder that Gson fills from the configuration response, each field from the JSON key
 * named in its annotation. There are no setters, so the values change only through
 * deserialization. A key missing from the reply leaves its String or object field null and the
 * offset 0. DateUtils.getDateofBirthInLong turns the nested date of birth into epoch milliseconds.
 */
package com.philips.respironics.actiwatch.network.models;

import com.google.gson.annotations.SerializedName;

/**
 * Subject profile part of the configuration response.
 */
public class AWResponseSubjectProfile {

    @SerializedName("subjectId")
    private String mSubjectId;
    @SerializedName("uuid")
    private String mUuid;
    @SerializedName("firstName")
    private String mFirstName;
    @SerializedName("lastName")
    private String mLastName;
    @SerializedName("studyName")
    private String mStudyName;
    @SerializedName("dateOfBirth")
    private AWResponseDateOfBirth mDateOfBirth;
    @SerializedName("timeZone")
    private String mTimeZone;
    @SerializedName("offset")
    private int mOffset;

    public String getSubjectId() {
        return mSubjectId;
    }

    public String getUuid() {
        return mUuid;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getStudyName() {
        return mStudyName;
    }

    public AWResponseDateOfBirth getDateOfBirth() {
        return mDateOfBirth;
    }

    public String getTimeZone() {
        return mTimeZone;
    }

    public int getOffset() {
        return mOffset;
    }
}
