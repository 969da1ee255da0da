/*
 * Holds the identifying and version strings sent with a request, each bound by Gson to a fixed
 * JSON key. The class only stores values and checks nothing, so any field left unset stays null.
 */
package com.philips.respironics.actiwatch.network.models;

import com.google.gson.annotations.SerializedName;

public class AWRequestItem {

    @SerializedName("subjectId")
    private String mSubjectId;

    /**
     * The wire key is the upper-case "UUID" while the accessors are getUuid/setUuid. Renaming the
     * field or its accessors leaves the JSON unchanged, but editing this annotation string changes
     * what the server receives.
     */
    @SerializedName("UUID")
    private String mUuid;

    /**
     * The timestamp and time zone are plain strings with no format enforced here, so the caller
     * decides their layout.
     */
    @SerializedName("requestTimeStamp")
    private String mRequestTimeStamp;

    @SerializedName("timeZone")
    private String mTimeZone;

    @SerializedName("appVersion")
    private String mAppVersion;

    /**
     * These two keys are also upper-case ("FXCVersion", "FWVersion") and differ in casing from
     * their accessors, so keep the annotation strings exactly as they are when refactoring.
     */
    @SerializedName("FXCVersion")
    private String mFxcVersion;

    @SerializedName("FWVersion")
    private String mFWVersion;

    @SerializedName("companyUUID")
    private String mCompanyUUID;

    @SerializedName("studyId")
    private String mStudyId;

    public String getSubjectId() {
        return mSubjectId;
    }

    public void setSubjectId(String subjectId) {
        this.mSubjectId = subjectId;
    }

    public String getUuid() {
        return mUuid;
    }

    public void setUuid(String UUID) {
        this.mUuid = UUID;
    }

    public String getRequestTimeStamp() {
        return mRequestTimeStamp;
    }

    public void setRequestTimeStamp(String requestTimeStamp) {
        this.mRequestTimeStamp = requestTimeStamp;
    }

    public String getTimeZone() {
        return mTimeZone;
    }

    public void setTimeZone(String timeZone) {
        this.mTimeZone = timeZone;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public void setAppVersion(String appVersion) {
        this.mAppVersion = appVersion;
    }

    public String getFxcVersion() {
        return mFxcVersion;
    }

    public void setFxcVersion(String fxcVersion) {
        this.mFxcVersion = fxcVersion;
    }

    public String getFWVersion() {
        return mFWVersion;
    }

    public void setFWVersion(String FWVersion) {
        this.mFWVersion = FWVersion;
    }

    public String getCompanyUUID() {
        return mCompanyUUID;
    }

    public void setCompanyUUID(String companyUUID) {
        this.mCompanyUUID = companyUUID;
    }

    public String getStudyId() {
        return mStudyId;
    }

    public void setStudyId(String studyId) {
        this.mStudyId = studyId;
    }
}
