/*
 * Builds the device configuration sent to the server: a subject id, a serial number and a date of
 * birth, each under the JSON key in its annotation. The plain setters store values as given, while
 * the setBase64 variants store the result of Base64utils.encode, so each getter returns whichever
 * form was set last.
 */
package com.philips.respironics.actiwatch.network.models;

import com.google.gson.annotations.SerializedName;
import com.philips.respironics.actiwatch.utilities.Base64utils;

/**
 * Device level configuration sent to the server
 */
public class AWRequestConfigurationBody {

    @SerializedName("subjectId")
    private String mSubjectId;
    @SerializedName("serialNo")
    private String mSerialNumber;
    @SerializedName("dateOfBirth")
    private String mDateOfBirth;

    public String getSubjectId() {
        return mSubjectId;
    }

    public void setSubjectId(String subjectId) {
        this.mSubjectId = subjectId;
    }

    public String getSerialNumber() {
        return mSerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.mSerialNumber = serialNumber;
    }

    public String getDateOfBirth() {
        return mDateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.mDateOfBirth = dateOfBirth;
    }

    public void setBase64SerialNumber(String serialNumber) {
        mSerialNumber = Base64utils.encode(serialNumber);
    }

    public void setBase64SubjectId(String subjectId) {
        // The raw value is stored first and then overwritten, which leaves only the encoded form
        // in the field, the same as encoding the argument directly; setBase64Dob follows the same
        // two steps.
        setSubjectId(subjectId);
        mSubjectId = Base64utils.encode(getSubjectId());
    }

    public void setBase64Dob(String dob) {
        setDateOfBirth(dob);
        mDateOfBirth = Base64utils.encode(getDateOfBirth());
    }
}
