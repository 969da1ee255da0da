/*
 * Receives the configuration response on top of whatever AWDataResponse holds. Gson fills it with
 * a subject profile, a device configuration, the list of questions, a company UUID and a study ID.
 */
package com.philips.respironics.actiwatch.network.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AWResponseConfiguration extends AWDataResponse {

    @SerializedName("subjectProfile")
    private AWResponseSubjectProfile mSubjectProfile;
    /**
     * The JSON key "deviceConfiguration" fills a field of type AWResponseStudyConfiguration, and
     * the accessors use the Device name, so key, field and type names differ. Change the
     * annotation only if the server key changes.
     */
    @SerializedName("deviceConfiguration")
    private AWResponseStudyConfiguration mStudyConfiguration;
    /**
     * This is null, not an empty list, when the key is missing, so iterating it needs a null check
     * first.
     */
    @SerializedName("questions")
    private List<AWResponseQuestions> mQuestions;
    @SerializedName("companyUUID")
    private String mCompanyUUID;
    @SerializedName("studyId")
    private String mStudyId;

    public AWResponseSubjectProfile getSubjectProfile() {
        return mSubjectProfile;
    }

    public void setSubjectProfile(AWResponseSubjectProfile subject_profile) {
        this.mSubjectProfile = subject_profile;
    }

    public AWResponseStudyConfiguration getDeviceConfiguration() {
        return mStudyConfiguration;
    }

    public void setDeviceConfiguration(AWResponseStudyConfiguration device_configuration) {
        this.mStudyConfiguration = device_configuration;
    }

    public List<AWResponseQuestions> getQuestions() {
        return mQuestions;
    }

    public void setQuestions(List<AWResponseQuestions> questions) {
        this.mQuestions = questions;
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
